/*
 * Checks the geometric primitives on small numbers: closed intervals intersecting into a length, a
 * point or nothing, the size of a cylinder, two boards that only touch, and a hole on a shelf
 * turned into a cylinder and intersected with each board.
 */
package dressing.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dressing.cam.model.Direction;
import dressing.model.types.IntersectionType;
import dressing.model.types.PieceType;

import java.util.List;

import org.junit.jupiter.api.Test;

class GeometryTest {

	@Test
	void intervalsCylindersAndBoxesIntersect() throws Exception {
		Intervale a = new Intervale(0, true, 10, true);
		// [0,10] meets [5,20] in [5,10], so the length is 5.
		assertEquals(5, a.getintersection(new Intervale(5, true, 20, true)).getlong());
		// Sharing only the bound 10 gives a zero-length interval.
		assertTrue(a.getintersection(new Intervale(10, true, 20, true)).isPoint());
		assertNull(a.getintersection(new Intervale(11, true, 20, true)));

		Cylindre cylinder = new Cylindre(new Point3D(0, 10, 5), new Point3D(100, 10, 5), 4);
		// The expected 6400 is the axis length 100 times the square of the diameter 8.
		assertEquals(100 * 8 * 8, cylinder.getSize(), 1e-9);

		Space3D module = new Space3D();
		Piece2D side = DesignTrees.board(module, "side", PieceType.COTE_GAUCHE, 18, 700, 500, 0, 0, 0);
		Piece2D shelf = DesignTrees.board(module, "shelf", PieceType.ETAGERE_FIXE, 564, 18, 500, 18, 300, 0);
		// The side spans x 0 to 18 and the shelf starts at x 18, so they share only a face.
		assertEquals(IntersectionType.TANGENT, side.isIntersect(shelf));
		assertEquals(IntersectionType.NOT_RELATED, Plan3D.getPlan3DType(null));
		Trou trou = new Trou();
		trou.setDirection(Direction.XMINUS);
		trou.setDiameter(8);
		trou.setDepth(30);
		trou.setYpos(9);
		trou.setZpos(37);
		shelf.addElement(trou);
		Plan3D inSide = new Plan3D(side).getIntersection(new Cylindre(trou));
		assertEquals(IntersectionType.INTERSECTION, Plan3D.getPlan3DType(inSide));
		// The hole crosses the side's full thickness in x (0 to 18), and in y it spans 300 + 9 ±
		// 4: the shelf's y plus the hole's y, plus or minus the radius.
		assertEquals(List.of(0.0, 18.0, 305.0, 313.0), List.of(inSide.getXinter().getMininter(),
				inSide.getXinter().getMaxinter(), inSide.getYinter().getMininter(), inSide.getYinter().getMaxinter()));
		// Against its own board the hole's cylinder only touches.
		assertEquals(IntersectionType.TANGENT, Plan3D.getPlan3DType(new Plan3D(shelf).getIntersection(new Cylindre(trou))));
	}
}
