/*
 * A circle type that only passes its position and radius to Cercle2D and adds no behaviour.
 */
package dressing.cam.model;

public class Cerclecotation extends Cercle2D {

	public Cerclecotation(double xPos, double yPos, double raduis) {
		super(xPos, yPos, raduis);
	}

}
