package dressing.cam.model;

import dressing.model.DesignException;
import dressing.model.Usinage;

/**
 * A machining seen on the face it is machined from, at a position in that face.
 */
public abstract class CamShape {

	protected Usinage usin;
	protected PlanUsinage plan;
	protected double xPos;
	protected double yPos;

	protected CamShape(PlanUsinage plan, Usinage usin) {
		this.plan = plan;
		this.usin = usin;
	}

	/**
	 * Throws when the machining cannot give this shape.
	 */
	public abstract void check() throws DesignException;

	/**
	 * Reads the position and sizes from the machining.
	 */
	protected abstract void init();

	public abstract String getGcode();

	public double getxPos() {
		return xPos;
	}

	public double getyPos() {
		return yPos;
	}

	public PlanUsinage getPlan() {
		return plan;
	}
}
