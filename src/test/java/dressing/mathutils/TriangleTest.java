/*
 * Checks Triangle on a 3-4-5 right triangle and on a scalene one. It covers point and edge
 * containment and rewinding to counterclockwise. It covers the incircle and the circumscribed
 * circle, and the third edge completing two edges that share a vertex. It also covers the edges of
 * a 3D triangle after plane projection, and equivalence of nearly equal vertices given in another
 * order.
 */
package dressing.mathutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import geometry.Arc;

class TriangleTest {

	/** The circles and their centre and radius are private: only draw reads them. */
	private static Object read(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		// Lookup uses the runtime class's own declared fields, so a field inherited from a
		// superclass would not be found.
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	void insideTestWindingAndCircles() throws Exception {
		// right triangle 3-4-5, given clockwise
		Triangle triangle = new Triangle(new Vector2(0, 0), new Vector2(0, 4), new Vector2(3, 0));
		assertTrue(triangle.contains(new Vector2(1, 1)));
		// (1.5,0) lies on an edge, so points on the boundary count as inside.
		assertTrue(triangle.contains(new Vector2(1.5f, 0)));
		assertFalse(triangle.contains(new Vector2(3, 3)));

		// Rewinding swaps the order so v1 becomes (3,0), and the edges follow the new order.
		triangle.wind(true);
		assertEquals(new Vector2(3, 0), triangle.getV1());
		assertEquals(new Vector2(0, 4), triangle.getEdges()[0].getV1());

		// A right triangle's inradius is (3 + 4 - 5) / 2 = 1, centred at (1,1). The circumcentre
		// is the midpoint (1.5,2) of the hypotenuse, with radius 5 / 2.
		triangle.calculateIncircle();
		Arc incircle = (Arc) read(triangle, "incircle");
		assertTrue(((Vector2) read(incircle, "center")).epsilonEquals(1, 1, 1e-5f));
		assertEquals(1f, (float) read(incircle, "radius"), 1e-5f);
		Arc circumscribed = triangle.getCircumscribedCircle();
		assertTrue(((Vector2) read(circumscribed, "center")).epsilonEquals(1.5f, 2, 1e-5f));
		assertEquals(2.5f, (float) read(circumscribed, "radius"), 1e-5f);
	}

	@Test
	void edgesAndComplement() {
		Vector2 a = new Vector2(2, 0), b = new Vector2(5, 3), c = new Vector2(7, 2);
		Triangle triangle = new Triangle(a, b, c);
		// Edge containment ignores direction and matches copies, not only the same vectors.
		assertTrue(triangle.contains(new Edge(c.cpy(), b.cpy())));
		assertFalse(triangle.contains(new Edge(a, new Vector2(7, 3))));

		Edge bc = new Edge(b, c);
		// Two edges meeting at a leave bc as their complement, whichever way the second edge runs.
		assertTrue(bc.equals(Triangle.complement(new Edge(a, b), new Edge(a, c)), 0, true));
		assertTrue(bc.equals(Triangle.complement(new Edge(a, b), new Edge(c, a)), 0, true));
	}

	@Test
	void triangleInSpaceHasItsEdgesAndNearlyEqualVerticesAreEquivalent() {
		Triangle triangle = new Triangle(new Vector3(2, 0, 1), new Vector3(5, 3, 1), new Vector3(7, 2, 1));
		// With an identity matrix, the plane coordinates keep x and y, as finding the 2D edge
		// (5,3)-(7,2) shows.
		triangle.calculatePlaneCoords(new Matrix4());
		assertTrue(triangle.contains(new Edge(new Vector2(5, 3), new Vector2(7, 2))));
		// Equivalence ignores vertex order and a difference of 0.0000005 in one x.
		assertTrue(triangle.equivalentTo(new Triangle(new Vector2(5, 3), new Vector2(2, 0), new Vector2(7.0000005f, 2))));
	}
}
