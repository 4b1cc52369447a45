/*
 * Static helpers that read typed values from a design's public parameters and compare doubles
 * within a tolerance; every lookup failure turns into a neutral result instead of an exception.
 */
package dressing.model;

import dressing.model.types.PieceType;

import param.MechanicDesign;
import param.MechanicPublicParam;

public class MechanicDesignHelper {
	/**
	 * Only interior back panels (DOS_INTERIEUR) read "usin.dosRainureProf"; every other piece gets
	 * 0. A missing or unparsable value prints a warning and also gives 0.
	 */
	public static double getRainureProf(DesignObject3D piece) {
		if(piece instanceof Piece2D && ((Piece2D)piece).getPiecetype().equals(PieceType.DOS_INTERIEUR)) {
			try {
			    String sRainureProf = piece.getMechanicDesignDefinition().getPublicParam("usin.dosRainureProf").getDefaultvalue();
			    return Double.parseDouble(sRainureProf);
			} catch (Exception e) {
			    // Missing or invalid parameter: no groove depth
			    System.err.println("Warning: Failed to parse rainureProf for piece " + piece.getName() + ". Defaulting to 0.");
			    return 0; 
			}
		}
		return 0;
	}
	/**
	 * Returns true only when the parameter's type key is "BOOLEAN" and the chosen element's key
	 * parses as true, ignoring case. A missing parameter or any other exception gives false.
	 */
	public static boolean getbooleanParam(MechanicDesign design, String key) {
		try {
			MechanicPublicParam param = design.getPublicParam(key);
			if(param.getTypedef() == null || param.getTypedef().getKey() == null || !param.getTypedef().getKey().contentEquals("BOOLEAN")) {
				return false;
			}
			
			return Boolean.valueOf(param.getTypedefelement().getKey());
		} catch (Exception e) {
			return false;
		}
		
	}
	/**
	 * Returns null when the parameter is missing, its default value is null or empty, or the
	 * lookup throws.
	 */
	public static String getPublicStringParamValue(MechanicDesign design, String key) {
		String value = null;
		try {
			MechanicPublicParam publicParam = design.getPublicParam(key);
			if(publicParam != null && publicParam.getDefaultvalue() != null && !publicParam.getDefaultvalue().isEmpty()) {
				value = publicParam.getDefaultvalue();
			}
		} catch (Exception e) {
			e.printStackTrace();
			value = null;
		}									
		return value;							
	}
	/**
	 * The bound is inclusive, so a difference exactly equal to the tolerance counts as close.
	 */
	public static boolean isClose(double a, double b, double tolerance) {
		  if (Math.abs(a - b) <= tolerance) {
		    return true;
		  }

		  return false;
		}

	public static boolean isClose(double a, double b) {
		return isClose(a, b, 0.01);
	}
}
