// Stand-in for JogAmp vecmath's AxisAngle4d (Java 3D 1.7), not served by any registry.
package org.jogamp.vecmath;

/**
 * A rotation of angle radians about the axis (x, y, z); no rotation about Z by default.
 */
public class AxisAngle4d {

	public double x;
	public double y;
	public double z = 1;
	public double angle;

	public void set(double x, double y, double z, double angle) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.angle = angle;
	}

	public void set(Vector3d axis, double angle) {
		set(axis.x, axis.y, axis.z, angle);
	}

	public String toString() {
		return "(" + x + ", " + y + ", " + z + ", " + angle + ")";
	}
}
