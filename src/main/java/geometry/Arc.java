package geometry;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import dressing.mathutils.MathUtilities;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Circle or arc of a circle: a centre, a radius and the polyline of its points (set by
 * ShapeBuilder). The winding is the turning sense of the polyline around the centre.
 */
public class Arc implements Shape {
	private Vector2 center;
	private float radius;
	private ArrayList<Vector2> vertices = new ArrayList<>();

	public Arc(Vector2 center, float radius) {
		this.center = center;
		this.radius = radius;
	}

	public void setVertices(ArrayList<Vector2> vertices) {
		this.vertices = vertices;
	}

	/** Draws the whole circle; begins and ends the renderer itself. */
	public void drawCircle(ShapeRenderer shapeRenderer) {
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.circle(center.x, center.y, radius);
		shapeRenderer.end();
	}

	@Override
	public void draw(ShapeRenderer sr, Color c) {
		sr.setColor(c);
		for (int i = 0; i < vertices.size() - 1; i++)
			sr.line(vertices.get(i), vertices.get(i + 1));
	}

	@Override
	public ArrayList<Vector2> getVertices() {
		return vertices;
	}

	@Override
	public Vector2 getlastVertex() {
		return vertices.get(vertices.size() - 1);
	}

	@Override
	public void scale(Vector2 scaleValue) {
		center.scl(scaleValue);
		radius *= scaleValue.x;
		for (Vector2 vertex : vertices)
			vertex.scl(scaleValue);
	}

	@Override
	public Arc cpy() {
		Arc arc = new Arc(center.cpy(), radius);
		for (Vector2 vertex : vertices)
			arc.vertices.add(vertex.cpy());
		return arc;
	}

	/** Distance to the polyline. */
	@Override
	public float distanceTo(Vector2 pos) {
		return pos.dst(projectPoint(pos));
	}

	/** The point of the polyline nearest to point. */
	@Override
	public Vector2 projectPoint(Vector2 point) {
		Vector2 nearest = vertices.get(0).cpy();
		for (int i = 0; i < vertices.size() - 1; i++) {
			Vector2 a = vertices.get(i), b = vertices.get(i + 1);
			Vector2 projected = MathUtilities.getclosestPoint(point.x, point.y, a.x, a.y, b.x, b.y);
			if (projected.dst2(point) < nearest.dst2(point))
				nearest = projected;
		}
		return nearest;
	}

	/** The polyline point nearest to pos. */
	@Override
	public Object select(Vector2 pos) {
		Vector2 nearest = vertices.get(0);
		for (Vector2 vertex : vertices)
			if (vertex.dst2(pos) < nearest.dst2(pos))
				nearest = vertex;
		return nearest;
	}

	/** 1 when the points turn counterclockwise around the centre, -1 clockwise. */
	@Override
	public int getWinding() {
		float angle = MathUtilities.signedAngle(vertices.get(0).cpy().sub(center), vertices.get(1).cpy().sub(center));
		return angle < 0 ? -1 : 1;
	}

	@Override
	public void setWinding(int winding) {
		if (winding != getWinding())
			Collections.reverse(vertices);
	}
}
