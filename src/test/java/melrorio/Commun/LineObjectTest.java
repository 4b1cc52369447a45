/*
 * Checks hit testing on the segment from (0, 0) to (10, 0) at scale 10: a point 1.5 off it hits,
 * while a point 3 off it or past its end misses.
 */
package melrorio.Commun;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector2;

class LineObjectTest {

	@Test
	void hitsOnlyNearTheSegment() {
		LineObject line = new LineObject();
		line.setStart(new Vector2(0, 0));
		line.setEnd(new Vector2(10, 0));
		// tolerance 0.2 * scale = 2
		assertTrue(line.contains(new Vector2(5, -1.5f), 10));
		assertFalse(line.contains(new Vector2(5, 3), 10));
		assertFalse(line.contains(new Vector2(11, 0), 10));
	}
}
