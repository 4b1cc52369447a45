package melrorio.shaders;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;

/**
 * A light coming from one direction, with the camera that sees the scene from it (placed at the
 * light's position, looking along its direction) and the depth map drawn with that camera.
 */
public class DirectionalLight extends Light {
	private final Vector3 direction = new Vector3(0, -1, 0);
	private final OrthographicCamera camera = new OrthographicCamera(20, 20);
	private Texture depthMap;

	public DirectionalLight() {
		camera.near = 0.1f;
		camera.far = 50f;
		updateCamera();
	}

	@Override
	public void setPosition(Vector3 position) {
		super.setPosition(position);
		updateCamera();
	}

	public Vector3 getDirection() {
		return direction;
	}

	public void setDirection(Vector3 direction) {
		this.direction.set(direction).nor();
		updateCamera();
	}

	public OrthographicCamera getCamera() {
		return camera;
	}

	public Texture getDepthMap() {
		return depthMap;
	}

	public void setDepthMap(Texture depthMap) {
		this.depthMap = depthMap;
	}

	private void updateCamera() {
		camera.position.set(position);
		camera.direction.set(direction);
		// an up vector that is not along the direction
		camera.up.set(Math.abs(direction.y) > 0.99f ? Vector3.Z : Vector3.Y);
		camera.normalizeUp();
		camera.update();
	}
}
