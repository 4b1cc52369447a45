/*
 * Builds single instructions for a keyword=value machine program, each returned as a fresh
 * StringBuilder whose lines end in CRLF for the caller to append. Most methods drop already
 * formatted strings into fixed templates, while writRainureLineCode and writecavitecode format the
 * numbers themselves. writeheadercode also overwrites the COntroleParametre field and then embeds
 * it in the header line.
 */
package dressing.cam.model;

import com.badlogic.gdx.math.Vector3;

import java.util.Locale;

public class Writermachinecode {
	public String uniteDef = "*MM /\"DEF\"";
	public String COntroleParametre;


	public StringBuilder writeheadercode(String formastlargeur, String formasthauteur, String formastepaisseur) {
		// Rebuilt on each call. For example, dimensions "600", "400", "18" give "H  DX=600 DY=400
		// DZ=18 " followed by this fixed text and V=0.
		COntroleParametre = "-Ij C=0 T=65536 R=1" + " " + "*MM /\"def.tlg\"" + " " + "BX=0.00 BY=0.00" + " " + "BZ=0.00 ";
	
		COntroleParametre = COntroleParametre + "V=0";

		StringBuilder codeg = new StringBuilder();

		// X,Y,Z,D,N,R,F,I
		codeg.append
		(String.format("H  DX=%s DY=%s DZ=%s %s   \r\n", 
				formastlargeur, formasthauteur,formastepaisseur,COntroleParametre));
		return codeg;
	}

	public StringBuilder writTrouFacercode(String formattedStringa, String formattedStringb, String formattedStringc,
			String formattedStringd, String indice_outil) {

		StringBuilder codeg = new StringBuilder();
		// X,Y,Z,D,N,R,F,I
		codeg.append
		(String.format("XBO  X=%s Y=%s Z=%s D=%s N=%s R=1 # F=1 \r\n", 
				formattedStringa, formattedStringb,formattedStringc,formattedStringd,indice_outil));
		return codeg;
	}
	
	/**
	 * Produces the same line as writTrouFacercode except for a second space before #.
	 */
	public StringBuilder writTrouBackrcode(String formattedStringa, String formattedStringb, String formattedStringc,
			String formattedStringd, String indice_outil) {

		 
		StringBuilder codeg = new StringBuilder();
		
		// X,Y,Z,D,N,R,F,I
		codeg.append
		(String.format("XBO  X=%s Y=%s Z=%s D=%s N=%s R=1  # F=1 \r\n", 
				formattedStringa, formattedStringb,formattedStringc,formattedStringd,indice_outil));
		return codeg;
	}
	

/**
 * formattedStringz is not written; N is the literal "P" and F=3.
 */
public StringBuilder writTrouchap4code(String formattedStringa, String formattedStringb, String formattedStringc,
		String formattedStringd,  String formattedStringz) {

	StringBuilder codeg = new StringBuilder();
	// X,Y,Z,D,N,R,F,I
	codeg.append
	(String.format("XBO  X=%s Y=%s Z=%s D=%s N=\"P\" R=1  # F=3 \r\n", 
			formattedStringa, formattedStringb,formattedStringc,formattedStringd));
	return codeg;
}


/**
 * X comes from formattedStringz rather than formattedStringa, and F=2.
 */
public StringBuilder writTrouchap3code(String formattedStringa, String formattedStringb, String formattedStringc,
		String formattedStringd, String formattedStringz) {

	StringBuilder codeg = new StringBuilder();
	// X,Y,Z,D,N,R,F,I
	codeg.append
	(String.format("XBO  X=%s Y=%s Z=%s D=%s N=\"P\" R=1  # F=2 \r\n", 
			formattedStringz, formattedStringb,formattedStringc,formattedStringd));
	return codeg;
}


/**
 * Moves to (SX, SY) at depth Prof, then makes one XL2P to (EX, SY). Larg and EY are not written,
 * so the segment runs along X only.
 */
public StringBuilder writRainureHcode(String formattedStringProf, String formattedStringLarg, String formattedStringSY,
		String formattedStringSX, String formattedStringEY, String formattedStringEX ) {

	StringBuilder codeg = new StringBuilder();
	
	codeg.append
	(String.format("G0  X=%s Y=%s Z=%s T=102  \r\n", 
			formattedStringSX, formattedStringSY,formattedStringProf));
	codeg.append
	(String.format("XL2P  X=%s Y=%s   \r\n", 
			formattedStringEX, formattedStringSY));
	
	
    return codeg;
}



/**
 * Same output as writRainureHcode apart from the spacing before the first line's CRLF.
 */
public StringBuilder writRainureBcode(String formattedStringProf, String formattedStringLarg, String formattedStringSY,
		String formattedStringSX, String formattedStringEY, String formattedStringEX ) {

	 
	StringBuilder codeg = new StringBuilder();
	
	codeg.append
	(String.format("G0  X=%s Y=%s Z=%s T=102 \r\n", 
			formattedStringSX, formattedStringSY,formattedStringProf));
	codeg.append
	(String.format("XL2P  X=%s Y=%s   \r\n", 
			formattedStringEX, formattedStringSY));

    return codeg;
}




/**
 * Formats with Locale.ROOT to six decimals, so 1.5 prints as 1.500000 with a dot under any default
 * locale. Z comes from start.z, formattedStringProf is not written and end.z is dropped.
 */
public StringBuilder writRainureLineCode(String formattedStringProf,Vector3 start, Vector3 end ) {

	
	 
	StringBuilder codeg = new StringBuilder();
	
	codeg.append
	(String.format("G0  X=%s Y=%s Z=%s T=102 \r\n", 
			String.format(Locale.ROOT, "%.6f", start.x),String.format(Locale.ROOT, "%.6f", start.y),String.format(Locale.ROOT, "%.6f", start.z))
			);
	codeg.append
	(String.format("XL2P  X=%s Y=%s   \r\n", 
			String.format(Locale.ROOT, "%.6f", end.x),String.format(Locale.ROOT, "%.6f", end.y)
			
			));
	

    return codeg;
}

/**
 * Takes y before x. From (x, y) at depth prof it draws three sides of a rectangle: with x=100,
 * y=50, i=20, j=10 the points are (80.0, 50.0), (80.0, 60.0) and (100.0, 60.0), without returning
 * to the start. The floats go through %s, so they print via Float.toString.
 */
public StringBuilder writecavitecode(float y, float x,float i,float j,float prof ) {

	
	 
	StringBuilder codeg = new StringBuilder();
	
	codeg.append
	(String.format("G0  X=%s Y=%s Z=%s T=102 \r\n", 
			x,y,prof));
	codeg.append
	(String.format("XL2P  X=%s Y=%s   \r\n", 
			x-i,y));
	
	codeg.append
	(String.format("XL2P  X=%s Y=%s   \r\n", 
			x-i,y+j));
	
	codeg.append
	(String.format("XL2P  X=%s Y=%s   \r\n", 
			x,y+j));

	
    return codeg;
}

}
