/*
 * Checks the display labels and predicates of two enums: handle positions give French toString
 * labels and say whether they sit on the left, and piece types say whether they are facades or
 * backs.
 */
package dressing.model.types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TypesTest {

	@Test
	void handlePositionsHaveFrenchLabels() {
		assertEquals("Haut gauche", PoigneePosition.TOP_LEFT.toString());
		assertEquals("Centre", PoigneePosition.CENTER.toString());
		assertTrue(PoigneePosition.LEFT_MIDDLE.isLeft());
		assertFalse(PoigneePosition.CENTER.isLeft());
	}

	@Test
	void pieceTypesKnowFacadesAndBacks() {
		assertTrue(PieceType.PORTE_GAUCHE.isFacade());
		assertTrue(PieceType.DOS_INTERIEUR.isBack());
		// An inner back counts as a back but not as a facade, so the two predicates do not overlap
		// for it.
		assertFalse(PieceType.DOS_INTERIEUR.isFacade());
	}
}
