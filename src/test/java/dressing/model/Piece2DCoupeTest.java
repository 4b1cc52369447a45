/*
 * Checks Piece2DCoupe equality under its three grouping modes, using cuts of the same 600×400 size
 * and material.
 */
package dressing.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class Piece2DCoupeTest {

	private static Piece2DCoupe cut(String groupby, String dressing) {
		Piece2DCoupe cut = new Piece2DCoupe();
		cut.setPieceL(600);
		cut.setPieceH(400);
		cut.setMaterial("MDF");
		cut.setGroupby(groupby);
		cut.setDressingname(dressing);
		return cut;
	}

	@Test
	void equalCutsMergeByTheirGrouping() {
		// GROUPBY_ALL ignores the dressing name, and GROUPBY_DRESSING needs equal names.
		assertEquals(cut(Piece2DCoupe.GROUPBY_ALL, "a"), cut(Piece2DCoupe.GROUPBY_ALL, "b"));
		assertEquals(cut(Piece2DCoupe.GROUPBY_DRESSING, "a"), cut(Piece2DCoupe.GROUPBY_DRESSING, "a"));
		assertNotEquals(cut(Piece2DCoupe.GROUPBY_DRESSING, "a"), cut(Piece2DCoupe.GROUPBY_DRESSING, "b"));
		// Under GROUPBY_NONE two cuts with the same fields are still unequal, so none of them
		// merge.
		assertNotEquals(cut(Piece2DCoupe.GROUPBY_NONE, "a"), cut(Piece2DCoupe.GROUPBY_NONE, "a"));
	}
}
