package tech.dranevik.j3d;

import java.awt.Component;
import java.awt.event.MouseEvent;

import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.utils.behaviors.mouse.MouseBehavior;
import org.jogamp.vecmath.Vector3d;

/**
 * Moves the transform group in its XY plane while the mouse is dragged, and reports each step
 * to {@link #deltaChanged(double, double)}.
 */
public class CustomMouseTranslate extends MouseBehavior {

	/** Scene units per pixel. */
	protected double factor = 0.02;
	private int lastX;
	private int lastY;

	public CustomMouseTranslate() {
	}

	public CustomMouseTranslate(int flags) {
		super(flags);
	}

	public CustomMouseTranslate(Component c) {
		super(c);
	}

	public CustomMouseTranslate(Component c, int flags) {
		super(c, flags);
	}

	public CustomMouseTranslate(Component c, TransformGroup transformGroup) {
		super(c, transformGroup);
	}

	public CustomMouseTranslate(TransformGroup transformGroup) {
		super(transformGroup);
	}

	@Override
	public void processMouseEvent(MouseEvent evt) {
		super.processMouseEvent(evt);
		if (evt.getID() == MouseEvent.MOUSE_DRAGGED && transformGroup != null) {
			double dx = (evt.getX() - lastX) * factor;
			double dy = -(evt.getY() - lastY) * factor;
			Vector3d translation = new Vector3d();
			currXform.get(translation);
			translation.add(new Vector3d(dx, dy, 0));
			currXform.setTranslation(translation);
			transformGroup.setTransform(currXform);
			deltaChanged(dx, dy);
		}
		lastX = evt.getX();
		lastY = evt.getY();
	}

	/**
	 * Called with each step of a drag.
	 */
	public void deltaChanged(double dx, double dy) {
	}
}
