package dressing.model;

import dressing.controller.DependenceResponsibilityCenter;

import java.util.Map;

/**
 * A module or an inner space of a design. Its inner sizes (li, hi, pi) are those left for its
 * content; without an expression for them they are the outer sizes.
 */
public class Space3D extends DesignObject3D {

	protected Double longeurint;
	protected Double hauteurint;
	protected Double profondeurint;
	protected DependenceResponsibilityCenter dependenceController;

	@Override
	protected void applyValues(Map<String, Object> values) {
		super.applyValues(values);
		if (values.get("li") != null)
			longeurint = (Double) values.get("li");
		if (values.get("hi") != null)
			hauteurint = (Double) values.get("hi");
		if (values.get("pi") != null)
			profondeurint = (Double) values.get("pi");
	}

	/**
	 * True when the other space's box lies inside this one's.
	 */
	public boolean contains(Space3D space) {
		Plan3D box = new Plan3D(this);
		Plan3D other = new Plan3D(space);
		return box.getXinter().contains(other.getXinter()) && box.getYinter().contains(other.getYinter())
				&& box.getZinter().contains(other.getZinter());
	}

	public double getLongeurint() {
		return longeurint != null ? longeurint : getLongeurext();
	}

	public double getHauteurint() {
		return hauteurint != null ? hauteurint : getHauteurext();
	}

	public double getProfondeurint() {
		return profondeurint != null ? profondeurint : getProfondeurext();
	}

	/**
	 * The delimiters and constraints of the designs built in this module, or null.
	 */
	public DependenceResponsibilityCenter getDependenceController() {
		return dependenceController;
	}

	public void setDependenceController(DependenceResponsibilityCenter dependenceController) {
		this.dependenceController = dependenceController;
	}
}
