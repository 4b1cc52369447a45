/*
 * Static unit conversions between centimetres, inches and pixels; inches reach pixels through
 * centimetres, and cmtoinch divides by the same factor that inchtocm multiplies by, so the two
 * undo each other.
 */
package dressing.ui.util;

public class ConversionUtility {

	public static double cmtopixel(double cminput) {
		return cminput * 28.346456692799556d;
	}

	public static double inchtopixel(double inchinput) {
		return cmtopixel(inchtocm(inchinput));
	}

	public static double inchtocm(double inchinput) {
		return inchinput * 2.5400000000102d;
	}

	public static double cmtoinch(double cminput) {
		return cminput / 2.5400000000102d;
	}

}
