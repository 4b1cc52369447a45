/*
 * Declares what each drawable geometry element offers: rendering in a colour, reading and scaling
 * vertices, copying, measuring distance, projecting a point, picking at a position and a winding
 * value.
 */
package geometry;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public interface Shape {

	public void draw(ShapeRenderer sr, Color c);
	public ArrayList<Vector2> getVertices();
	public Vector2 getlastVertex();
	public void scale(Vector2 scaleValue);
	public Shape cpy();
	public float distanceTo(Vector2 pos);
	public Vector2 projectPoint(Vector2 point);
	public Object select(Vector2 pos);
	public int getWinding();
	public void setWinding(int winding);
}
