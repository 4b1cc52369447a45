// Stand-in for Java 3D 1.7's TransformGroup (JogAmp), not served by any registry; no scene graph is drawn.
package org.jogamp.java3d;

/**
 * A scene-graph group that holds the transform of its children.
 */
public class TransformGroup {

	private final Transform3D transform = new Transform3D();

	public void setTransform(Transform3D t) {
		transform.set(t);
	}

	public void getTransform(Transform3D t) {
		t.set(transform);
	}
}
