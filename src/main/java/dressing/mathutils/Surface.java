package dressing.mathutils;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * Plane frame of one wall face, built from its corners bottom A, top A, top B, bottom B. Plane
 * coordinates start at bottom A, x runs towards bottom B and y towards top A, in world units
 * times the scale.
 */
public class Surface
{
	private Vector3 origin;
	private Vector3 xAxis;
	private Vector3 yAxis;
	private float length;
	private float height;
	private float scale = 1;

	public Surface(Vector3 bottomA, Vector3 topA, Vector3 topB, Vector3 bottomB)
	{
		this(bottomA, topA, topB, bottomB, 1);
	}

	/** The face in plane units of scale per world unit (the wall view draws it at 10 000 per metre). */
	public Surface(Vector3 bottomA, Vector3 topA, Vector3 topB, Vector3 bottomB, float scale)
	{
		this.scale = scale;
		origin = bottomA.cpy();
		xAxis = bottomB.cpy().sub(bottomA);
		yAxis = topA.cpy().sub(bottomA);
		length = xAxis.len() * scale;
		height = yAxis.len() * scale;
		xAxis.nor();
		yAxis.nor();
	}

	/** The world point p in plane coordinates (its distance to the plane is dropped). */
	public Vector2 getPlaneCoords(Vector3 p)
	{
		Vector3 local = p.cpy().sub(origin);
		return new Vector2(local.dot(xAxis), local.dot(yAxis)).scl(scale);
	}

	/** Plane coordinates (z along the face normal) to world coordinates. */
	public Matrix4 getSurfaceToWorldTransform()
	{
		Vector3 normal = xAxis.cpy().crs(yAxis);
		Matrix4 transform = new Matrix4();
		Vector3[] columns = {xAxis, yAxis, normal, origin};
		for(int column = 0; column < 4; column++)
		{
			transform.val[4 * column] = columns[column].x;
			transform.val[4 * column + 1] = columns[column].y;
			transform.val[4 * column + 2] = columns[column].z;
		}
		return transform.scale(1 / scale, 1 / scale, 1 / scale);
	}

	public float getLength() { return length;}
	public float getHeight() { return height;}
	public float getScale() { return scale;}
}
