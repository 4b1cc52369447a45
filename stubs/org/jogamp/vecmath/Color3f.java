// Stand-in for JogAmp vecmath's Color3f (Java 3D 1.7), not served by any registry.
package org.jogamp.vecmath;

/**
 * A red, green, blue colour of floats.
 */
public class Color3f implements Cloneable {

	public float x;
	public float y;
	public float z;

	public Color3f() {
	}

	public Color3f(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
