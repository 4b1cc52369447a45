package dressing.model;

import param.MechanicDesign;
import param.MechanicDesignElment;

/**
 * Gives a board what it shows and reports of its element definition: material, finish and glass
 * finish. The finishes are the element's own instances, so an edit of the board's finish is an
 * edit of the definition.
 */
public class MechanicDesignMaterialsHelper {

	public static void updateDesignElement(MechanicDesign design, MechanicDesignElment element, Piece2D piece) {
		if (element == null || piece == null) {
			return;
		}
		piece.setMaterial(element.getMaterial());
		piece.setMaterialType(element.getMaterialType());
		piece.setVitreMaterialType(element.getVitreMaterialType());
	}
}
