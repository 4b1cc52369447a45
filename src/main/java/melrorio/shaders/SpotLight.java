package melrorio.shaders;

import com.badlogic.gdx.math.Vector3;

/**
 * A light shining from its position along a direction, within a cone (cutoff, the cosine of its
 * half angle) that fades towards its edge (exponent).
 */
public class SpotLight extends Light {
	private final Vector3 direction = new Vector3(0, -1, 0);
	private float exponent = 1f;
	private float cutoff = 0.9f;

	public Vector3 getDirection() {
		return direction;
	}

	public void setDirection(Vector3 direction) {
		this.direction.set(direction).nor();
	}

	public float getExponent() {
		return exponent;
	}

	public void setExponent(float exponent) {
		this.exponent = exponent;
	}

	public float getCutoff() {
		return cutoff;
	}

	public void setCutoff(float cutoff) {
		this.cutoff = cutoff;
	}
}
