package melrorio.shaders;

import com.badlogic.gdx.math.Vector3;

/**
 * A light of the scene shader: its position and its RGB intensity.
 */
public abstract class Light {
	protected final Vector3 position = new Vector3();
	protected final Vector3 intensity = new Vector3(1, 1, 1);

	public Vector3 getPosition() {
		return position;
	}

	public void setPosition(Vector3 position) {
		this.position.set(position);
	}

	public Vector3 getIntensity() {
		return intensity;
	}

	public void setIntensity(Vector3 intensity) {
		this.intensity.set(intensity);
	}
}
