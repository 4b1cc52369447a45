/*
 * Abstract base for 2D shapes: each subclass computes its own vertex list and draws itself with a
 * libGDX ShapeRenderer.
 */
package dressing.graphics.shapes2d;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public abstract class Shape
{
	protected ArrayList<Vector2> vertices;

	public abstract ArrayList<Vector2> calculateVertices();

	public abstract void draw(ShapeRenderer renderer);
}
