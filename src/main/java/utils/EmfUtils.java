package utils;

import dressing.model.DesignObject3D;
import dressing.model.types.PoigneeType;

import param.MechanicDesign;
import param.MechanicPublicParam;

/**
 * Reads the public parameters of a built design's definition.
 */
public class EmfUtils {

	/**
	 * The handle type of the design (public parameter POIGNEE_TYPE); a design that does not say
	 * has handles.
	 */
	public static PoigneeType getPoigneeType(DesignObject3D design) {
		MechanicPublicParam param = getPublicParam(design, "POIGNEE_TYPE");
		if (param != null && param.getTypedefelement() != null) {
			try {
				return PoigneeType.valueOf(param.getTypedefelement().getKey());
			} catch (IllegalArgumentException e) {
				// an element key that is no handle type: the default
			}
		}
		return PoigneeType.AVEC_POIGNEE;
	}

	/**
	 * The kind of cabinet, as its definition is named ("Caisson bas", "Caisson haut",
	 * "Colonne four", "Caisson bas COINS_L Gauche"...); the object's name when it has no
	 * definition, and never null.
	 */
	public static String getDesignCaissonType(DesignObject3D design) {
		MechanicDesign definition = design.getMechanicDesignDefinition();
		String name = definition != null ? definition.getName() : design.getName();
		return name == null ? "" : name;
	}

	/** The door direction parameter (PORTE_DIRECTION) of the design, or null. */
	public static MechanicPublicParam getElementPorteDirection(DesignObject3D design) {
		return getPublicParam(design, "PORTE_DIRECTION");
	}

	private static MechanicPublicParam getPublicParam(DesignObject3D design, String key) {
		MechanicDesign definition = design.getMechanicDesignDefinition();
		return definition == null ? null : definition.getPublicParam(key);
	}
}
