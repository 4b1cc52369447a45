package tech.dranevik.j3d;

import dressing.model.Solide3D;

import org.jogamp.java3d.TransformGroup;

/**
 * The Java 3D group that draws one solid as a box.
 */
public class BoxDraw extends TransformGroup {

	private final Solide3D solid;

	public BoxDraw(Solide3D solid) {
		this.solid = solid;
	}

	public Solide3D getSolid() {
		return solid;
	}
}
