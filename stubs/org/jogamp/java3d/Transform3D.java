// Stand-in for Java 3D 1.7's Transform3D (JogAmp), not served by any registry.
package org.jogamp.java3d;

import org.jogamp.vecmath.Vector3d;

/**
 * A 4x4 affine transform, row-major; identity when created.
 */
public class Transform3D {

	private final double[] matrix = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };

	/** Copies the translation part into the vector. */
	public void get(Vector3d translation) {
		translation.set(matrix[3], matrix[7], matrix[11]);
	}

	/** Replaces the translation part, keeping the rest. */
	public void setTranslation(Vector3d translation) {
		matrix[3] = translation.x;
		matrix[7] = translation.y;
		matrix[11] = translation.z;
	}

	public void set(Transform3D transform) {
		System.arraycopy(transform.matrix, 0, matrix, 0, matrix.length);
	}
}
