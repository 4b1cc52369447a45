package geometry;

import com.badlogic.gdx.math.Vector2;

import dressing.mathutils.Edge;

/**
 * Plane half-line from origin along direction.
 */
public class Ray {
	private Vector2 origin;
	private Vector2 direction;

	public Ray(Vector2 origin, Vector2 direction) {
		this.origin = origin;
		this.direction = direction;
	}

	/** The segment from origin to origin plus the unit direction. */
	public Edge getUnitaryEdge() {
		return new Edge(origin.cpy(), origin.cpy().add(direction.cpy().nor()));
	}
}
