// Stand-in for Java 3D 1.7's MouseBehavior (JogAmp utilities), not served by any registry; no scene graph is drawn.
package org.jogamp.java3d.utils.behaviors.mouse;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;

/**
 * Base of the mouse behaviours: listens to the component's mouse and hands each event to
 * processMouseEvent, which subclasses override to move the transform group.
 */
public abstract class MouseBehavior implements MouseListener, MouseMotionListener {

	protected int flags;
	protected TransformGroup transformGroup;
	protected Transform3D currXform = new Transform3D();

	public MouseBehavior() {
	}

	public MouseBehavior(int flags) {
		this.flags = flags;
	}

	public MouseBehavior(TransformGroup transformGroup) {
		this.transformGroup = transformGroup;
	}

	public MouseBehavior(Component c) {
		this(c, 0);
	}

	public MouseBehavior(Component c, int flags) {
		this.flags = flags;
		c.addMouseListener(this);
		c.addMouseMotionListener(this);
	}

	public MouseBehavior(Component c, TransformGroup transformGroup) {
		this(c, 0);
		this.transformGroup = transformGroup;
	}

	/** Takes the group's current transform as the starting point of a move. */
	protected void processMouseEvent(MouseEvent evt) {
		if (evt.getID() == MouseEvent.MOUSE_PRESSED && transformGroup != null) {
			transformGroup.getTransform(currXform);
		}
	}

	public void mousePressed(MouseEvent e) {
		processMouseEvent(e);
	}

	public void mouseReleased(MouseEvent e) {
		processMouseEvent(e);
	}

	public void mouseDragged(MouseEvent e) {
		processMouseEvent(e);
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}
}
