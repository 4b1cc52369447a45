/*
 * Holds a mutable point of three double coordinates, each read and set on its own;
 * Trou.getEndPoint returns one for a hole's absolute end.
 */
package dressing.model;

/**
 * A point in millimetres.
 */
public class Point3D {

	private double x;
	private double y;
	private double z;

	/**
	 * Leaves all three coordinates at 0, the origin.
	 */
	public Point3D() {
	}

	public Point3D(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}
}
