package dressing.mathutils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import geometry.Shape;

import java.util.ArrayList;

/**
 * Plane segment from v0 to v1. The end points are kept by reference, like the vertices of
 * Triangle, so moving them moves the edge.
 */
public class Edge implements Shape
{
	private Vector2 v0, v1;

	public Edge(Vector2 v0, Vector2 v1)
	{
		this.v0 = v0;
		this.v1 = v1;
	}

	public Vector2 getV0() { return v0;}
	public Vector2 getV1() { return v1;}

	public Vector2 getMiddle()
	{
		return v0.cpy().add(v1).scl(.5f);
	}

	/** The perpendicular bisector (médiatrice): from the middle, one edge length to the left. */
	public Edge getMedian()
	{
		Vector2 middle = getMiddle();
		return new Edge(middle, middle.cpy().add(v1.cpy().sub(v0).rotate90(1)));
	}

	/**
	 * Same end points within epsilon. When orientationMatters is false, v0-v1 also equals v1-v0.
	 */
	public boolean equals(Edge other, float epsilon, boolean orientationMatters)
	{
		if(v0.epsilonEquals(other.v0, epsilon) && v1.epsilonEquals(other.v1, epsilon))
		{
			return true;
		}
		return !orientationMatters && v0.epsilonEquals(other.v1, epsilon) && v1.epsilonEquals(other.v0, epsilon);
	}

	@Override
	public void draw(ShapeRenderer sr, Color c)
	{
		sr.setColor(c);
		sr.line(v0, v1);
	}

	/** The two stored end points. */
	@Override
	public ArrayList<Vector2> getVertices()
	{
		ArrayList<Vector2> vertices = new ArrayList<>();
		vertices.add(v0);
		vertices.add(v1);
		return vertices;
	}

	@Override
	public Vector2 getlastVertex() { return v1;}

	@Override
	public void scale(Vector2 scaleValue)
	{
		v0.scl(scaleValue);
		v1.scl(scaleValue);
	}

	@Override
	public Edge cpy()
	{
		return new Edge(v0.cpy(), v1.cpy());
	}

	@Override
	public float distanceTo(Vector2 pos)
	{
		return MathUtilities.lineToPointDistance(pos.x, pos.y, v0.x, v0.y, v1.x, v1.y);
	}

	/** The point of the segment nearest to point. */
	@Override
	public Vector2 projectPoint(Vector2 point)
	{
		return MathUtilities.getclosestPoint(point.x, point.y, v0.x, v0.y, v1.x, v1.y);
	}

	/** The end point nearest to pos. */
	@Override
	public Object select(Vector2 pos)
	{
		return pos.dst2(v0) <= pos.dst2(v1) ? v0 : v1;
	}

	/** A segment turns neither way. */
	@Override
	public int getWinding() { return 0;}

	@Override
	public void setWinding(int winding) {}

	@Override
	public String toString()
	{
		return "edge: " + v0 + "|" + v1;
	}
}
