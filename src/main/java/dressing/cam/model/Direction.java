/*
 * Maps any 3D vector to the nearest of the six axis directions and each direction back to its unit
 * vector; fromVector compares the normalized input against every toVector result.
 */
package dressing.cam.model;

import com.badlogic.gdx.math.Vector3;

import java.util.HashMap;

public enum Direction {
	XPLUS, XMINUS, YPLUS, YMINUS, ZPLUS, ZMINUS;

	public static Direction fromVector(Vector3 vec) {
		vec = vec.cpy().nor();
		HashMap<Direction, Float> dotProucts = new HashMap<Direction, Float>();

		for (Direction dir : Direction.values()) {
			dotProucts.put(dir, dir.toVector().dot(vec));
		}
		Direction dir = null;
		float maxDot = Float.NEGATIVE_INFINITY;
		// Strict > keeps the first maximum met, so on ties the map's iteration order decides.
		// Example: (0.2, -3, 1) has its largest dot product with YMINUS.
		for (Direction direction : dotProucts.keySet()) {
			float dot = dotProucts.get(direction);
			if (dot > maxDot) {
				maxDot = dot;
				dir = direction;
			}
		}
		return dir;
	}

	public Vector3 toVector() {
		switch (this) {
		case XPLUS:
			return new Vector3(1, 0, 0);
		case XMINUS:
			return new Vector3(-1, 0, 0);
		case YPLUS:
			return new Vector3(0, 1, 0);
		case YMINUS:
			return new Vector3(0, -1, 0);
		case ZPLUS:
			return new Vector3(0, 0, 1);
		default:

			break;
		}
		return new Vector3(0, 0, -1);
	}

}
