/*
 * Checks the camera animator. A move from (0, 0, 5) to (2, 0, 5) over 1 s, acted in 0.1 s steps,
 * must end on target in about 11 calls. A turn to face -x must then leave the direction at -x and
 * up at +y.
 */
package melrorio.animation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxNativesLoader;

import melrorio.object3d.Animation;

class CameraAnimatorTest {

	@Test
	void movesThenTurnsTheCameraFrameByFrame() {
		// Loads the libGDX natives, which its math classes need, as no window is opened here.
		GdxNativesLoader.load();
		PerspectiveCamera camera = new PerspectiveCamera(60, 4, 3);
		camera.position.set(0, 0, 5);
		camera.lookAt(0, 0, 0);
		camera.update();
		CameraAnimator animator = CameraAnimator.getInstance();
		animator.setTarget(camera);
		// Each act returns the animation to go on with, or null once done; frames counts the
		// calls.
		int frames = 0;
		for (Animation move = animator.moveTo(new Vector3(2, 0, 5), 1f); move != null; frames++)
			move = move.act(0.1f);
		assertTrue(camera.position.epsilonEquals(2, 0, 5, 1e-4f), camera.position.toString());
		// 1 s in 0.1 s steps is 10 calls, plus the finishing one, give or take one.
		assertEquals(11, frames, 1);
		// Facing -x: left is +z, up stays +y.
		Quaternion facingMinusX = new Quaternion().setFromAxes(0, 0, 1, 0, 1, 0, -1, 0, 0);
		for (Animation turn = animator.turnTo(facingMinusX, 1f); turn != null;)
			turn = turn.act(0.01f);
		assertTrue(camera.direction.epsilonEquals(-1, 0, 0, 0.05f), camera.direction.toString());
		assertTrue(camera.up.epsilonEquals(0, 1, 0, 0.05f), camera.up.toString());
	}
}
