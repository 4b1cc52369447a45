package dressing.mathutils;

import com.badlogic.gdx.math.Matrix4;

/**
 * A local frame: transform takes local coordinates to world coordinates (identity at first).
 */
public class CoordinateSystem
{
	public Matrix4 transform = new Matrix4();
}
