package melrorio.screens.room3d;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

/**
 * The 3D room's camera, driven by the mouse about its target: the left button turns it, the right
 * one pans, the wheel zooms. The numpad keys 8, 5, 4 and 6, which the view cube sends, look at the
 * back wall, down on the floor, at the right wall and at the left wall.
 */
public class MouseOnlyCameraController extends CameraInputController {

	public MouseOnlyCameraController(Camera camera) {
		super(camera);
		camera.direction.set(0, -1, -1.2f).nor();
	}

	/** Aims at the middle of the bounds, from where the camera looks, far enough to see them whole. */
	public void frame(BoundingBox bounds) {
		bounds.getCenter(target);
		camera.position.set(target).mulAdd(camera.direction, -Math.max(3, 1.5f * bounds.getDimensions(new Vector3()).len()));
		look(camera.direction.cpy());
	}

	/** Looks along the direction at the target, from where the camera is. */
	private void look(Vector3 direction) {
		float distance = camera.position.dst(target);
		camera.direction.set(direction).nor();
		camera.up.set(Math.abs(camera.direction.y) > 0.99f ? new Vector3(0, 0, -1) : Vector3.Y);
		camera.position.set(target).mulAdd(camera.direction, -distance);
		camera.update();
	}

	@Override
	public boolean keyDown(int keycode) {
		switch (keycode) {
		case Keys.NUMPAD_8:
			look(new Vector3(0, 0, -1));
			return true;
		case Keys.NUMPAD_5:
			look(new Vector3(0, -1, 0));
			return true;
		case Keys.NUMPAD_4:
			look(new Vector3(1, 0, 0));
			return true;
		case Keys.NUMPAD_6:
			look(new Vector3(-1, 0, 0));
			return true;
		default:
			return super.keyDown(keycode);
		}
	}
}
