// Stand-in for JogAmp vecmath's Vector3d (Java 3D 1.7), not served by any registry.
package org.jogamp.vecmath;

/**
 * A 3D vector of doubles.
 */
public class Vector3d {

	public double x;
	public double y;
	public double z;

	public Vector3d() {
	}

	public Vector3d(double x, double y, double z) {
		set(x, y, z);
	}

	public void set(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Adds the vector to this one. */
	public void add(Vector3d v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
