/*
 * Checks that Direction snaps vectors to axes and round-trips through unit vectors.
 */
package dressing.cam.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector3;

class DirectionTest {

	@Test
	void snapsAVectorToTheNearestAxis() {
		// The largest component is -3 on Y, so the vector lies nearest the negative Y axis.
		assertEquals(Direction.YMINUS, Direction.fromVector(new Vector3(0.2f, -3, 1)));
	}

	@Test
	void eachAxisMapsBackToItself() {
		for (Direction direction : Direction.values()) {
			assertEquals(1f, direction.toVector().len(), 1e-6f);
			assertEquals(direction, Direction.fromVector(direction.toVector()));
		}
	}
}
