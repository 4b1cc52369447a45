/*
 * Checks EarClipper.triangulate on an L-shaped concave polygon and on a square with a square hole.
 * Every triangle must come out counterclockwise, and the areas must add up to the polygon's area.
 * The input list must be left unchanged, and the hole must stay uncovered.
 */
package dressing.mathutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector2;

class EarClipperTest {

	/**
	 * Pairs a flat x, y list into vectors. An odd count fails on the last index.
	 */
	private static ArrayList<Vector2> polygon(float... coordinates) {
		ArrayList<Vector2> polygon = new ArrayList<>();
		for (int i = 0; i < coordinates.length; i += 2)
			polygon.add(new Vector2(coordinates[i], coordinates[i + 1]));
		return polygon;
	}

	/** Sum of the signed areas: positive triangles are counterclockwise. */
	private static float area(List<Triangle> triangles) {
		float area = 0;
		for (Triangle t : triangles) {
			// Takes half the 2D cross product of the two edges leaving v0. For example, (0,0),
			// (1,0), (0,1) gives 1 x 1 / 2 = 0.5.
			float signed = t.getV1().cpy().sub(t.getV0()).crs(t.getV2().cpy().sub(t.getV0())) / 2;
			assertTrue(signed > 0);
			area += signed;
		}
		return area;
	}

	@Test
	void concavePolygonGivesCounterclockwiseTriangles() {
		// an L given clockwise
		ArrayList<Vector2> l = polygon(0, 0, 0, 2, 1, 2, 1, 1, 2, 1, 2, 0);
		List<Triangle> triangles = EarClipper.triangulate(l);
		// Six vertices give 6 - 2 = 4 triangles, and the area is the 2 x 2 square less the 1 x 1
		// notch, which is 3.
		assertEquals(4, triangles.size());
		assertEquals(3, area(triangles), 1e-5f);
		assertEquals(polygon(0, 0, 0, 2, 1, 2, 1, 1, 2, 1, 2, 0), l);
	}

	@Test
	void borderWithHole() {
		// as GeometryObject2D.calculateTriangles prepares them
		ArrayList<Vector2> border = polygon(0, 0, 0, 4, 4, 4, 4, 0);
		ArrayList<Vector2> hole = polygon(1, 1, 3, 1, 3, 3, 1, 3);
		MathUtilities.setWinding(border, 1);
		MathUtilities.setWinding(hole, -1);
		// The clockwise border is reversed to counterclockwise and the counterclockwise hole to
		// clockwise, so each list now starts at its former last point.
		assertEquals(new Vector2(4, 0), border.get(0));
		assertEquals(new Vector2(1, 3), hole.get(0));

		List<Triangle> triangles = EarClipper.triangulate(border, hole);
		// The area is 16 - 4 = 12, and no triangle may cover the centre of the hole.
		assertEquals(12, area(triangles), 1e-5f);
		for (Triangle triangle : triangles)
			assertFalse(triangle.contains(new Vector2(2, 2)));
		// An empty hole list gives the same triangles as no hole.
		assertEquals(EarClipper.triangulate(border), EarClipper.triangulate(border, new ArrayList<>()));
	}
}
