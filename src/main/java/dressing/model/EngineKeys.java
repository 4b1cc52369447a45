/*
 * Constant placeholder strings, each wrapped in @ signs, for this object's position and inner or
 * outer sizes, the parent's position, sizes and two thicknesses, the material thickness, and hole
 * diameter and depth for this object and its opposite. Bare flag names and six absolute reference
 * names follow.
 */
package dressing.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EngineKeys {

	public final static String posx = "@this.posx@";
	public final static String posy = "@this.posy@";
	public final static String posz = "@this.posz@";

	/**
	 * The i suffix marks the inner size, the bare letter the outer size; the parent keys repeat
	 * this pattern.
	 */
	public final static String HauteurInt = "@this.hi@";
	public final static String longeurInt = "@this.li@";
	public final static String profondeurInt = "@this.pi@";

	public final static String HauteurExt = "@this.h@";
	public final static String longeurExt = "@this.l@";
	public final static String profondeurExt = "@this.p@";

	public final static String parentposx = "@Parent.posx@";
	public final static String parentposy = "@Parent.posy@";
	public final static String parentposz = "@Parent.posz@";

	public final static String parentLongeurExt = "@Parent.l@";
	public final static String parentHauteureExt = "@Parent.h@";
	public final static String parentProfondeurExt = "@Parent.p@";

	public final static String parentLongeurint = "@Parent.li@";
	public final static String parentHauteureint = "@Parent.hi@";
	public final static String parentProfondeurint = "@Parent.pi@";

	public final static String parentEpaisseurSecondaire = "@Parent.epaisseursecondaire@";
	public final static String parentEpaisseurPrincipale = "@Parent.epaisseurprincipale@";
	public final static String MATERIAL_Epaisseur = "@Mat.ep@";

	public final static String troudiametre = "@this.troudiametre@";
	public final static String troudepth = "@this.troudepth@";
	public final static String opposite_troudepth = "@opposite.troudepth@";
	public final static String opposite_troudiametre = "@opposite.troudiametre@";
	
	/**
	 * Plain names without @ delimiters, unlike the placeholders above.
	 */
	public final static String HAS_OPPOSITE = "HAS_OPPOSITE";
	public final static String EXIST = "EXIST";
	public final static String MATERIAL_TYPE = "MATERIAL_TYPE";
	public final static String VITRE_MATERIAL_TYPE = "VITRE_MATERIAL_TYPE";
	public final static String FACADE_TYPE = "FACADE_TYPE";

	/**
	 * Order is top, bottom, right, left, front, back. The list below is a separate ArrayList
	 * filled from this array, so changing one does not change the other.
	 */
	public final static String[] absoluteRefecences = { "absolute_Top", "absolute_Bottom", "absolute_Right",
			"absolute_Left", "absolute_Front", "absolute_Back" };
	
	public final static List<String> listabsoluteRefecences = new ArrayList<String>(Arrays.asList(EngineKeys.absoluteRefecences));

	

}
