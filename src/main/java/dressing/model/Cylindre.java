/*
 * A Plan3D whose bounding intervals come from a cylinder given by two end points and a radius, or
 * from a Trou's absolute position, end point and half its diameter.
 */
package dressing.model;

public class Cylindre extends Plan3D {

	Point3D start;
	Point3D end;
	double raduis = 0;
	double diameter = 0;

	public Cylindre(Point3D start, Point3D end, double raduis) {
		super();
		this.start = start;
		this.end = end;
		this.raduis = raduis;
		this.diameter = 2 * raduis;
		createIntervals();
	}

	public Cylindre(Trou tr) {

		this.start = new Point3D(tr.getXPosABS(), tr.getYPosABS(), tr.getZPosABS());
		this.end = tr.getEndPoint();
		this.raduis = tr.getDiameter() / 2;
		this.diameter = tr.getDiameter();
		createIntervals();

	}

	/**
	 * Leaves the points null and the intervals unset, since createIntervals is not called.
	 */
	public Cylindre() {
	}

	/**
	 * Uses the first axis, in X, Y, Z order, where start and end differ: it spans the smaller to
	 * the larger end coordinate, the other two span start plus or minus the radius. E.g. start
	 * (0,10,20), end (100,10,20), radius 4 gives x [0,100], y [6,14], z [16,24]. Identical points
	 * set no interval.
	 */
	private void createIntervals() {

		if (start.getX() != end.getX()) {
			xinter = new Intervale(Math.min(start.getX(), end.getX()), true, Math.max(start.getX(), end.getX()), true);
			yinter = new Intervale(start.getY() - raduis, true, start.getY() + raduis, true);
			zinter = new Intervale(start.getZ() - raduis, true, start.getZ() + raduis, true);
		}

		else if (start.getY() != end.getY()) {
			yinter = new Intervale(Math.min(start.getY(), end.getY()), true, Math.max(start.getY(), end.getY()), true);
			xinter = new Intervale(start.getX() - raduis, true, start.getX() + raduis, true);
			zinter = new Intervale(start.getZ() - raduis, true, start.getZ() + raduis, true);
		}

		else if (start.getZ() != end.getZ()) {
			zinter = new Intervale(Math.min(start.getZ(), end.getZ()), true, Math.max(start.getZ(), end.getZ()), true);
			xinter = new Intervale(start.getX() - raduis, true, start.getX() + raduis, true);
			yinter = new Intervale(start.getY() - raduis, true, start.getY() + raduis, true);
		}

	}

}
