/*
 * Rotates a 564×18×535 shelf that carries one hole and one cavity. For both first-rotation choices
 * it checks that the 564×535 face ends up as FRONT, with both machinings and the name kept, then
 * turns the shelf once about X and checks where the hole lands.
 */
package dressing.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dressing.cam.model.Direction;
import dressing.cam.model.PlanUsinage;
import dressing.model.types.PieceType;

import java.util.List;

import org.junit.jupiter.api.Test;

class PieceRotaterTest {

	@Test
	void largestSurfaceEndsUpFacingFrontWithItsMachinings() throws Exception {
		Piece2D shelf = DesignTrees.board(null, "shelf", PieceType.ETAGERE_FIXE, 564, 18, 535, 0, 0, 0);
		Trou trou = new Trou();
		trou.setDirection(Direction.XPLUS);
		trou.setDiameter(8);
		trou.setDepth(30);
		trou.setYpos(9);
		trou.setZpos(37);
		shelf.addElement(trou);
		Cavity cavity = new Cavity();
		cavity.setSize(new com.badlogic.gdx.math.Vector3(50, 18, 40));
		shelf.addElement(cavity);

		for (boolean firstRot : new boolean[] { true, false }) {
			Piece2D rotated = new PieceRotater().rotateForLargestSurface(shelf, firstRot);
			// 564 × 535 is the area of the shelf's largest face.
			assertEquals(564 * 535, new PieceRotater().getSurface(PlanUsinage.FRONT, rotated), "firstRot " + firstRot);
			assertEquals(List.of(564.0, 535.0, 18.0),
					List.of(rotated.getLongeurext(), rotated.getHauteurext(), rotated.getProfondeurext()));
			assertEquals(2, rotated.getusinage().size());
			assertEquals("shelf", rotated.getName());
		}
		Piece2D turned = new PieceRotater().rotatePiece(shelf, com.badlogic.gdx.math.Vector3.X, 1);
		Trou hole = turned.getTrous().get(0);
		assertEquals(Direction.XPLUS, hole.getDirection());
		assertEquals(0, hole.getXpos(), 1e-3);
		// One turn about X moves the hole's z 37 to y 535 − 37 = 498 and its y 9 to z 9.
		assertEquals(498, hole.getYpos(), 1e-3);
		assertEquals(9, hole.getZpos(), 1e-3);
	}
}
