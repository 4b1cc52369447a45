/*
 * Puts two doors and a shelf in a module whose deviate is (10,0,0), opens each facade and checks
 * the deviate and rotation of each piece. It then closes one door and detaches the other.
 */
package dressing.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dressing.model.types.PieceType;

import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.Test;

class Piece2DVecmathTransformManagerTest {

	@Test
	void doorsSwingAboutTheirHingeAndAddTheParentsOffset() throws Exception {
		Space3D module = new Space3D();
		Piece2D left = DesignTrees.board(module, "left", PieceType.PORTE_GAUCHE, 400, 700, 18, 0, 0, 500);
		Piece2D right = DesignTrees.board(module, "right", PieceType.PORTE_DROITE, 400, 700, 18, 400, 0, 500);
		Piece2D shelf = DesignTrees.board(module, "shelf", PieceType.ETAGERE_FIXE, 800, 18, 500, 0, 300, 0);
		((Vector3d) module.getTransformManager().getDeviate()).set(10, 0, 0);

		left.getTransformManager().openFacade(true);
		right.getTransformManager().openFacade(true);
		shelf.getTransformManager().openFacade(true);
		// Each door shifts by 400 − 18 = 382 in z and in x: the left to 10 − 382 = −372, the right
		// to 10 + 382 = 392, on top of the parent's 10.
		assertEquals("(-372.0, 0.0, 382.0)", left.getTransformManager().getDeviate().toString());
		assertEquals("(392.0, 0.0, 382.0)", right.getTransformManager().getDeviate().toString());
		assertEquals(-Math.PI / 2, ((Piece2DVecmathTransformManager) (Object) left.getTransformManager()).rotation.angle);
		// The shelf isn't a door, so opening it leaves only the parent's offset.
		assertEquals("(10.0, 0.0, 0.0)", shelf.getTransformManager().getDeviate().toString());

		left.getTransformManager().openFacade(false);
		// Closing the door brings it back to the parent's offset.
		assertEquals("(10.0, 0.0, 0.0)", left.getTransformManager().getDeviate().toString());
		module.deletechild(right, false);
		// Once detached from the module, the door loses the parent's offset and reads zero.
		assertEquals("(0.0, 0.0, 0.0)", right.getTransformManager().getDeviate().toString());
	}
}
