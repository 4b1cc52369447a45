/*
 * Runs DXFGenerator in a separate JVM inside a temporary working directory and checks its exit
 * code, the written file and its echo on standard output.
 */
package dressing.cam.exemples;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DXFGeneratorTest {

	@Test
	void writesALineAndACircle(@TempDir Path dir) throws Exception {
		// The Windows path of main is, on this system, a file name in the working directory.
		Process java = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), DXFGenerator.class.getName()).directory(dir.toFile()).start();
		// Read before waitFor so a full output pipe cannot block the child.
		String echoed = new String(java.getInputStream().readAllBytes());
		assertEquals(0, java.waitFor());
		// DXF group codes: 8 layer, 10/20 start or centre, 11/21 line end, 40 radius.
		String expected = String.format("0\nLINE\n8\n2\n10\n%.6f\n20\n%.6f\n11\n%.6f\n21\n%.6f\n"
				+ "0\nCIRCLE\n8\n3\n10\n%.6f\n20\n%.6f\n40\n%.6f\n", 0f, 0f, 10f, 5f, 15f, 10f, 5.0);
		assertEquals(expected, Files.readString(dir.resolve("C:\\Users\\user\\OneDrive\\Bureau\\projet\\drawing.dxf")));
		assertEquals(expected + System.lineSeparator(), echoed);
	}
}
