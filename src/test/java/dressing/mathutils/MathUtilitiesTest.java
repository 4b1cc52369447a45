/*
 * Checks MathUtilities and Surface against small cases worked out by hand. These cover a wall-face
 * Surface that maps points to 2D plane coordinates and back, and the offset contour of closed and
 * open polylines. They also cover a TBN matrix built from three axes and a position, and
 * indexMesh, which turns triangles into five floats per vertex plus an index array.
 */
package dressing.mathutils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

class MathUtilitiesTest {

	@Test
	void wallFaceFrameAndContour() {
		// a wall face from (1,0,0) to (1,0,-3), 2.5 high (Wall.buildFragments order)
		Vector3 bottomA = new Vector3(1, 0, 0), topA = new Vector3(1, 2.5f, 0);
		Vector3 topB = new Vector3(1, 2.5f, -3), bottomB = new Vector3(1, 0, -3);
		Surface surface = new Surface(bottomA, topA, topB, bottomB);
		assertEquals(3, surface.getLength(), 1e-5f);
		assertEquals(2.5f, surface.getHeight(), 1e-5f);
		// The point (1,1,-2) lies 2 along the face from bottomA, since z goes from 0 to -2, and 1
		// up, giving (2,1). The transform maps it back.
		Vector2 plane = surface.getPlaneCoords(new Vector3(1, 1, -2));
		assertTrue(plane.epsilonEquals(2, 1, 1e-5f));
		assertTrue(new Vector3(plane, 0).mul(surface.getSurfaceToWorldTransform()).epsilonEquals(1, 1, -2, 1e-5f));

		// a clockwise square grows outwards, an open line shifts to its right (mitre at corners)
		ArrayList<Vector2> square = new ArrayList<>(List.of(new Vector2(0, 0), new Vector2(0, 2), new Vector2(2, 2), new Vector2(2, 0)));
		// The square is clockwise, so an offset of 1 moves (0,0) to (-1,-1) and (2,2) to (3,3).
		// Taken as an open line, (0,2) sits between the upward and rightward segments and moves
		// right of travel to (1,1).
		assertTrue(MathUtilities.calculateSurfaceContour(square, true, 1).get(0).epsilonEquals(-1, -1, 1e-5f));
		assertTrue(MathUtilities.calculateSurfaceContour(square, true, 1).get(2).epsilonEquals(3, 3, 1e-5f));
		assertTrue(MathUtilities.calculateSurfaceContour(square, false, 1).get(1).epsilonEquals(1, 1, 1e-5f));
	}

	@Test
	void tangentFrameAndSpriteMesh() {
		Matrix4 tbn = MathUtilities.calculateTBN(Vector3.Y, Vector3.Z, Vector3.X, new Vector3(1, 2, 3));
		assertTrue(new Vector3(2, 4, 6).mul(tbn).epsilonEquals(2, 3, 1, 1e-5f));

		ArrayList<Triangle> triangles = EarClipper.triangulate(List.of(
				new Vector2(0, 0), new Vector2(4, 0), new Vector2(4, 2), new Vector2(0, 2)));
		short[] indices = new short[6];
		// Four corners give 4 x 5 = 20 floats: x, y, the passed 7, then u = x / 4 and v = 1 - y /
		// 2. For example, corner (4,2) gets u = 1 and v = 0.
		float[] mesh = MathUtilities.indexMesh(triangles, indices, new float[] {0, 1, 0, 1}, 7);
		assertEquals(20, mesh.length);
		for (int i = 0; i < 4; i++) {
			float x = mesh[5 * i], y = mesh[5 * i + 1];
			assertArrayEquals(new float[] {7, x / 4, 1 - y / 2}, new float[] {mesh[5 * i + 2], mesh[5 * i + 3], mesh[5 * i + 4]});
		}
		// Distinct first indices and a positive sum for the second triangle show that both
		// triangles were indexed.
		assertTrue(indices[0] != indices[1] && indices[3] + indices[4] + indices[5] > 0);
	}
}
