package dressing.mathutils;

import com.badlogic.gdx.math.Vector3;

/**
 * Four components: a size x, y, z plus w. scl works in place and returns this, like libGDX
 * vectors.
 */
public class Vector4
{
	public float x, y, z, w;

	public Vector4(float x, float y, float z, float w)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	public Vector4 cpy()
	{
		return new Vector4(x, y, z, w);
	}

	public Vector4 scl(float scalar)
	{
		x *= scalar;
		y *= scalar;
		z *= scalar;
		w *= scalar;
		return this;
	}

	/** A new Vector3 of x, y and z. */
	public Vector3 xyz()
	{
		return new Vector3(x, y, z);
	}
}
