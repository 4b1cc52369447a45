/*
 * Writes a small DXF drawing: each helper turns one entity into text lines that alternate between
 * a group code and its value. main joins a line and a circle into one string, writes it to a file
 * and echoes it to standard output.
 */
package dressing.cam.exemples;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

import com.badlogic.gdx.math.Vector2;

public class DXFGenerator {
	public static void main(String[] args) {
		Vector2 lineStart = new Vector2(0,0);
		Vector2 lineEnd = new Vector2(10,5);
		Vector2 circleCenter = new Vector2(15,10);
		double circleRadius = 5.0;

		// a line on layer 2 followed by a circle on layer 3
		String dxfContent = generateDXFLine(lineStart, lineEnd, "2") +
				generateDXFCircle(circleCenter, circleRadius, "3") ;

		// Try-with-resources closes the writer even if writing fails; an IOException is only
		// printed, never rethrown.
		try (BufferedWriter writer = new BufferedWriter(new FileWriter("C:\\Users\\user\\OneDrive\\Bureau\\projet\\drawing.dxf"))) {
			writer.write(dxfContent);
			System.out.println(dxfContent);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static String generateDXFLine(Vector2 startPoint, Vector2 endPoint, String layer) {
		StringBuilder dxfBuilder = new StringBuilder();
		// Group code 0 opens the entity and 8 names its layer; 10/20 are the start X/Y and 11/21
		// the end X/Y.
		dxfBuilder.append("0\nLINE\n");
		dxfBuilder.append(String.format("8\n%s\n", layer));
		// Locale.ROOT forces a dot as the decimal separator whatever the default locale, so 10
		// becomes "10.000000".
		dxfBuilder.append(String.format(Locale.ROOT, "10\n%.6f\n", startPoint.x));
		dxfBuilder.append(String.format(Locale.ROOT, "20\n%.6f\n", startPoint.y));
		dxfBuilder.append(String.format(Locale.ROOT, "11\n%.6f\n", endPoint.x));
		dxfBuilder.append(String.format(Locale.ROOT, "21\n%.6f\n", endPoint.y));
		return dxfBuilder.toString();
	}

	private static String generateDXFCircle(Vector2 center, double radius, String layer) {
		StringBuilder dxfBuilder = new StringBuilder();
		dxfBuilder.append("0\nCIRCLE\n");
		dxfBuilder.append(String.format("8\n%s\n", layer));
		dxfBuilder.append(String.format(Locale.ROOT, "10\n%.6f\n", center.x));
		dxfBuilder.append(String.format(Locale.ROOT, "20\n%.6f\n", center.y));
		// For a CIRCLE, 10/20 hold the centre and group code 40 holds the radius, e.g. 5.0 becomes
		// "5.000000".
		dxfBuilder.append(String.format(Locale.ROOT, "40\n%.6f\n", radius));
		return dxfBuilder.toString();
	}

}
