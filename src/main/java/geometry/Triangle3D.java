package geometry;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

/**
 * Triangle in space. getVertices hands out the stored vectors, which transform moves in place.
 */
public class Triangle3D {
	private Vector3[] vertices;

	public Triangle3D(Vector3 a, Vector3 b, Vector3 c) {
		vertices = new Vector3[] {a, b, c};
	}

	public Vector3[] getVertices() {
		return vertices;
	}

	public void transform(Matrix4 transform) {
		for (Vector3 vertex : vertices)
			vertex.mul(transform);
	}
}
