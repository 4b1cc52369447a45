/*
 * A numeric range on one axis with min and max bounds and inclusion flags, used for overlap,
 * containment and length checks. Intersection, containment and length compare only the bounds and
 * ignore the flags; the BigDecimal getters round the bounds with Util.context3.
 */
package dressing.model;

import dressing.cam.model.Util;

import java.math.BigDecimal;

public class Intervale {

	double mininter;

	double maxinter;

	boolean ismaxIncluded = false;

	boolean isminIncluded = false;

	/**
	 * Tolerance for isPoint: a range no longer than 1e-6 counts as a point.
	 */
	private static double EPSILON = 1.e-6d;

	public double getMininter() {
		return mininter;
	}

	public BigDecimal getBigDicimalMin() {
		return new BigDecimal(getMininter(), Util.context3);
	}

	public BigDecimal getBigDicimalMax() {
		return new BigDecimal(getMaxinter(), Util.context3);
	}

	/**
	 * Both bounds are scaled by 1000 before subtracting with Util.context3, and the difference is
	 * scaled back.
	 */
	public BigDecimal getBigDicimalLong() {
		return getBigDicimalMax().movePointRight(3).subtract(getBigDicimalMin().movePointRight(3), Util.context3)
				.movePointLeft(3);
	}

	public void setMininter(double mininter) {
		this.mininter = mininter;
	}

	public double getMaxinter() {
		return maxinter;
	}

	public void setMaxinter(double maxinter) {
		this.maxinter = maxinter;
	}

	public Intervale(double mininter, boolean isminIncluded, double maxinter, boolean ismaxIncluded) {
		super();
		this.mininter = mininter;
		this.maxinter = maxinter;
		this.ismaxIncluded = ismaxIncluded;
		this.isminIncluded = isminIncluded;
	}

	/**
	 * Leaves both bounds at 0 and both flags false.
	 */
	public Intervale() {

	}

	/**
	 * Returns null when the ranges are disjoint and a zero-length range when they only touch at
	 * one end. Otherwise max is the smaller maximum and min the larger minimum, e.g. [0,10] and
	 * [5,20] give [5,10]. Any result is marked inclusive at both ends.
	 */
	public Intervale getintersection(Intervale inter) {
		if ((getMaxinter() < inter.getMininter()) || (inter.getMaxinter() < getMininter())) {
			return null;
		}
		else {

			if (getMaxinter() == inter.getMininter()) {
				return new Intervale(getMaxinter(), true, getMaxinter(), true);
			}

			if (inter.getMaxinter() == getMininter()) {
				return new Intervale(inter.getMaxinter(), true, inter.getMaxinter(), true);
			}

			double max = 0;
			double min = 0;

			if ((getMaxinter() >= inter.getMininter()) && (getMaxinter() <= inter.getMaxinter())) {
				max = getMaxinter();
			}
			else {
				if ((inter.getMaxinter() >= getMininter()) && (inter.getMaxinter() <= getMaxinter())) {
					max = inter.getMaxinter();
				}
			}

			if ((getMininter() >= inter.getMininter()) && (getMininter() <= inter.getMaxinter())) {
				min = getMininter();
			}
			else {
				if ((inter.getMininter() >= getMininter()) && (inter.getMininter() <= getMaxinter())) {
					min = inter.getMininter();
				}
			}
			return new Intervale(min, true, max, true);
		}

	}

	@Override
	public String toString() {
		return "Intervale [mininter=" + mininter + ", maxinter=" + maxinter + ", ismaxIncluded=" + ismaxIncluded
				+ ", isminIncluded=" + isminIncluded + "]";
	}

	public boolean isPoint() {

		if (Math.abs(getMaxinter() - getMininter()) <= Intervale.EPSILON) {
			return true;

		}
		return false;

	}

	public double getlong() {
		return Math.abs(getMaxinter() - getMininter());
	}

	public boolean contains(double position) {
		if ((getMininter() <= position) && (position <= getMaxinter())) {
			return true;
		}
		return false;
	}

	/**
	 * Equal bounds count as contained, e.g. [2,4] is inside [2,10].
	 */
	public boolean contains(Intervale inter) {
		if ((inter.getMininter() >= this.getMininter() && (inter.getMaxinter() <= this.getMaxinter()))) {
			return true;
		}
		return false;

	}

	public double size() {

		return getlong();
	}

}
