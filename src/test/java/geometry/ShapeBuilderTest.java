/*
 * Checks ShapeBuilder's geometry. It covers full circles and arcs from a centre and radius, a
 * quarter arc through two points, a 50-point quadratic Bézier curve, and rings of 3D points built
 * and rotated to face a normal.
 */
package geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

class ShapeBuilderTest {

	@Test
	void circlesAndArcs() {
		Vector2 center = new Vector2(10, 5);
		Arc circle = ShapeBuilder.buildCircle(center, 10, 0);
		// A radius-10 circle gives 157 points, all 10 from the centre; it winds -1, while the
		// radius-50 arc winds +1.
		assertEquals(157, circle.getVertices().size());
		for (Vector2 point : circle.getVertices())
			assertEquals(10, point.dst(center), 1e-3f);
		assertEquals(-1, circle.getWinding());
		assertEquals(1, new ShapeBuilder().buildArc(center, 50, 0).getWinding());

		// the two-point form logs through the libGDX application
		Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {Application.class}, (proxy, method, args) -> null);
		Arc quarter = ShapeBuilder.buildCircle(new Vector2(), new Vector2(50, 0), new Vector2(0, 50));
		ArrayList<Vector2> points = quarter.getVertices();
		// Seventeen points ending exactly at (0, 50); point 8 lies on the radius 50, and point 15
		// already sits within 1e-3 of the end.
		assertEquals(17, points.size());
		assertEquals(new Vector2(0, 50), points.get(16));
		assertEquals(50, points.get(8).len(), 1e-3f);
		assertTrue(points.get(15).epsilonEquals(0, 50, 1e-3f));
	}

	@Test
	void bezierPointsAndRings() {
		ArrayList<Vector2> curve = new ShapeBuilder().createQuadraticBezierCurve(
				new Vector2(0, 0), new Vector2(1, 2), new Vector2(2, 0));
		assertEquals(50, curve.size());
		// With control points (0, 0), (1, 2) and (2, 0), the curve at t = 0.5 is 0.25·P0 + 0.5·P1
		// + 0.25·P2 = (1, 1); the last point is P2.
		assertTrue(curve.get(24).epsilonEquals(1, 1, 1e-4f));
		assertTrue(curve.get(49).epsilonEquals(2, 0, 1e-4f));

		// Eight points of radius 2 around Z, all in the z = 0 plane.
		ArrayList<Vector3> ring = ShapeBuilder.getCircleVertices(Vector3.Z, 2, 8);
		for (Vector3 point : ring) {
			assertEquals(2, point.len(), 1e-4f);
			assertEquals(0, point.z, 1e-4f);
		}
		// Rotated to face (0, 1, 1), each point is perpendicular to that normal.
		for (Vector3 point : ShapeBuilder.rotateCircleVertices(ring, new Vector3(0, 1, 1)))
			assertEquals(0, point.dot(new Vector3(0, 1, 1)), 1e-4f);
		// turned to face the other way, the ring winds the other way
		ArrayList<Vector3> back = ShapeBuilder.rotateCircleVertices(ring, new Vector3(0, 0, -1));
		// The z of the cross product of two edges from point 0 gives the winding; negative means
		// clockwise as seen from +z.
		assertTrue(back.get(1).cpy().sub(back.get(0)).crs(back.get(2).cpy().sub(back.get(0))).z < 0);
	}
}
