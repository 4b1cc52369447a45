package dressing.model;

import dressing.model.types.IntersectionType;

/**
 * An axis-aligned box in absolute millimetres, kept as one interval per axis.
 */
public class Plan3D {

	protected Intervale xinter;
	protected Intervale yinter;
	protected Intervale zinter;

	public Plan3D() {
	}

	/**
	 * The absolute box of the object: from its absolute position over its outer sizes.
	 */
	public Plan3D(DesignObject3D object) {
		xinter = new Intervale(object.getXPosABS(), true, object.getXPosABS() + object.getLongeurext(), true);
		yinter = new Intervale(object.getYPosABS(), true, object.getYPosABS() + object.getHauteurext(), true);
		zinter = new Intervale(object.getZPosABS(), true, object.getZPosABS() + object.getProfondeurext(), true);
	}

	private Plan3D(Intervale xinter, Intervale yinter, Intervale zinter) {
		this.xinter = xinter;
		this.yinter = yinter;
		this.zinter = zinter;
	}

	public Intervale getXinter() {
		return xinter;
	}

	public Intervale getYinter() {
		return yinter;
	}

	public Intervale getZinter() {
		return zinter;
	}

	/**
	 * The overlap box, axis by axis; an axis where the two do not meet (or one has no interval)
	 * is null.
	 */
	public Plan3D getIntersection(Plan3D plan) {
		return new Plan3D(intersect(xinter, plan.xinter), intersect(yinter, plan.yinter), intersect(zinter, plan.zinter));
	}

	private static Intervale intersect(Intervale a, Intervale b) {
		if (a == null || b == null) {
			return null;
		}
		return a.getintersection(b);
	}

	/**
	 * NOT_RELATED for no box or an axis without overlap, TANGENT when the boxes only touch on
	 * some axis, INTERSECTION when they overlap on all three.
	 */
	public static IntersectionType getPlan3DType(Plan3D plan) {
		if (plan == null || plan.xinter == null || plan.yinter == null || plan.zinter == null) {
			return IntersectionType.NOT_RELATED;
		}
		if (plan.xinter.isPoint() || plan.yinter.isPoint() || plan.zinter.isPoint()) {
			return IntersectionType.TANGENT;
		}
		return IntersectionType.INTERSECTION;
	}

	/**
	 * The volume of the box, 0 when an axis is missing.
	 */
	public double getSize() {
		if (xinter == null || yinter == null || zinter == null) {
			return 0;
		}
		return xinter.getlong() * yinter.getlong() * zinter.getlong();
	}
}
