/*
 * A line segment between two libGDX vectors, drawn with a ShapeRenderer; its getters and setters
 * are synchronized on the instance.
 */
package dressing.graphics.shapes2d;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class Line extends Shape
{
	private Vector2 v0;
	private Vector2 v1;

	public Vector2 getCenter()
	{
		// Gives the midpoint by copying v0, so v0 itself is left unchanged, then adding v1 and
		// halving; for example (0,0) and (4,2) give (2,1).
		return v0.cpy().add(v1).scl(.5f);
	}

	public float getLength()
	{
		return v0.dst(v1);
	}

	@Override
	public ArrayList<Vector2> calculateVertices()
	{
		return null;
	}

	@Override
	public void draw(ShapeRenderer renderer)
	{
		renderer.line(v0, v1);
	}

	public synchronized Vector2 getV0()
	{
		return v0;
	}

	public synchronized void setV0(Vector2 v0)
	{
		this.v0 = v0;
	}

	public synchronized Vector2 getV1()
	{
		return v1;
	}

	public synchronized void setV1(Vector2 v1)
	{
		this.v1 = v1;
	}
}
