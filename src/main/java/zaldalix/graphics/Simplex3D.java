/*
 * Holds three vertices in order in an unmodifiable list; List.of throws on a null vertex.
 */
package zaldalix.graphics;

import java.util.List;

/**
 * A triangle of three vertices.
 */
public class Simplex3D {
	private List<Vertex> vertices;

	public Simplex3D(Vertex v0, Vertex v1, Vertex v2) {
		vertices = List.of(v0, v1, v2);
	}

	public List<Vertex> getVertices() {
		return vertices;
	}
}
