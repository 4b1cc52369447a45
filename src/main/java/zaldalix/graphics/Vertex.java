/*
 * Stores the position, normal and texture-coordinate vectors it is given and hands the same
 * objects back, so changing such a vector afterwards changes the vertex too.
 */
package zaldalix.graphics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * Library independent vertex: position, normal and texture coordinates.
 */
public class Vertex {
	private Vector3 position;
	private Vector3 normal;
	private Vector2 textureCoords;

	public Vertex(Vector3 position, Vector3 normal, Vector2 textureCoords) {
		this.position = position;
		this.normal = normal;
		this.textureCoords = textureCoords;
	}

	public Vector3 getPosition() {
		return position;
	}

	public Vector3 getNormal() {
		return normal;
	}

	public Vector2 getTextureCoords() {
		return textureCoords;
	}
}
