package dressing.mathutils;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Static 2D/3D helpers. Angles are in radians. A winding of 1 is counterclockwise (seen from +Z),
 * -1 clockwise. Every returned vector is new unless the method says it works in place.
 */
public final class MathUtilities
{
	private MathUtilities() {}

	/** Angle from a to b in ]-PI, PI], positive when b is counterclockwise from a. */
	public static float signedAngle(Vector2 a, Vector2 b)
	{
		return (float) Math.atan2(a.crs(b), a.dot(b));
	}

	/** Angle between u and v in [0, PI]. */
	public static float calculateUnsignedAngle(Vector2 u, Vector2 v)
	{
		return Math.abs(signedAngle(u, v));
	}

	/** v turned counterclockwise by angle (radians), as a new vector. */
	public static Vector2 rotate(Vector2 v, float angle)
	{
		return v.cpy().rotateRad(angle);
	}

	/** Intersection of the lines carrying the two edges, or null when they are parallel. */
	public static Vector2 getIntersectionPoint(Edge e1, Edge e2)
	{
		Vector2 intersection = new Vector2();
		if(!Intersector.intersectLines(e1.getV0(), e1.getV1(), e2.getV0(), e2.getV1(), intersection))
		{
			return null;
		}
		return intersection;
	}

	/** Orthogonal projection of p on the line ab. */
	public static Vector2 projectPoint(Vector2 p, Vector2 a, Vector2 b)
	{
		Vector2 ab = b.cpy().sub(a);
		float t = p.cpy().sub(a).dot(ab) / ab.len2();
		return a.cpy().add(ab.scl(t));
	}

	/** Point of the quadratic Bezier curve p0, p1, p2 at t in [0, 1]. */
	public static Vector2 bezierQuadratic(Vector2 p0, Vector2 p1, Vector2 p2, float t)
	{
		float u = 1 - t;
		return p0.cpy().scl(u * u).add(p1.cpy().scl(2 * u * t)).add(p2.cpy().scl(t * t));
	}

	/** The power of two nearest to value, e.g. 700 gives 512 and 800 gives 1024. */
	public static int closestPowerOfTwo(int value)
	{
		int lower = Integer.highestOneBit(Math.max(value, 1));
		int upper = lower << 1;
		return value - lower < upper - value ? lower : upper;
	}

	/** {min corner, max corner} of the points. */
	public static Vector3[] getBoundaries(List<Vector3> points)
	{
		Vector3 min = new Vector3(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
		Vector3 max = new Vector3(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
		for(Vector3 p : points)
		{
			min.set(Math.min(min.x, p.x), Math.min(min.y, p.y), Math.min(min.z, p.z));
			max.set(Math.max(max.x, p.x), Math.max(max.y, p.y), Math.max(max.z, p.z));
		}
		return new Vector3[] {min, max};
	}

	public static Vector3[] getBoundaries(Vector3... points)
	{
		return getBoundaries(Arrays.asList(points));
	}

	/** {min corner, max corner} of the plane points. */
	public static Vector2[] getBoundariesPlane(List<Vector2> points)
	{
		Vector2 min = new Vector2(Float.MAX_VALUE, Float.MAX_VALUE);
		Vector2 max = new Vector2(-Float.MAX_VALUE, -Float.MAX_VALUE);
		for(Vector2 p : points)
		{
			min.set(Math.min(min.x, p.x), Math.min(min.y, p.y));
			max.set(Math.max(max.x, p.x), Math.max(max.y, p.y));
		}
		return new Vector2[] {min, max};
	}

	/** Rounds each component in place to the given number of decimals. */
	public static void round(Vector3 v, int decimals)
	{
		float factor = (float) Math.pow(10, decimals);
		v.set(Math.round(v.x * factor) / factor, Math.round(v.y * factor) / factor, Math.round(v.z * factor) / factor);
	}

	/** Twice the signed area of the polygon: positive when it winds counterclockwise. */
	private static float doubleArea(List<Vector2> polygon)
	{
		float area = 0;
		for(int i = 0, n = polygon.size(); i < n; i++)
		{
			area += polygon.get(i).crs(polygon.get((i + 1) % n));
		}
		return area;
	}

	/**
	 * Reverses the list in place when its winding is not the requested one (1 counterclockwise,
	 * -1 clockwise). The Vector2 objects themselves are kept.
	 */
	public static void setWinding(ArrayList<Vector2> polygon, int winding)
	{
		if(doubleArea(polygon) * winding < 0)
		{
			Collections.reverse(polygon);
		}
	}

	/** The rotation of the transform, without its translation and scale. */
	public static Matrix3 extractRotation(Matrix4 transform)
	{
		Quaternion rotation = transform.getRotation(new Quaternion(), true);
		return new Matrix3().set(new Matrix4().set(rotation));
	}

	/**
	 * Returns {hole vertex, outer vertex}, both taken from the lists, such that the segment between
	 * them crosses no side of either polygon: the bridge that joins the hole to the outline. The
	 * shortest such bridge is chosen; null if there is none.
	 */
	public static Vector2[] findMutuallyVisibleVertices(ArrayList<Vector2> outer, ArrayList<Vector2> hole)
	{
		Vector2[] best = null;
		float bestDistance = Float.MAX_VALUE;
		for(Vector2 h : hole)
		{
			for(Vector2 o : outer)
			{
				float distance = h.dst2(o);
				if(distance < bestDistance && !crossesSide(h, o, outer) && !crossesSide(h, o, hole))
				{
					bestDistance = distance;
					best = new Vector2[] {h, o};
				}
			}
		}
		return best;
	}

	/** True when segment ab meets a side of the polygon that does not end at a or b. */
	private static boolean crossesSide(Vector2 a, Vector2 b, List<Vector2> polygon)
	{
		for(int i = 0, n = polygon.size(); i < n; i++)
		{
			Vector2 c = polygon.get(i);
			Vector2 d = polygon.get((i + 1) % n);
			if(c.equals(a) || c.equals(b) || d.equals(a) || d.equals(b))
			{
				continue;
			}
			if(Intersector.intersectSegments(a, b, c, d, null))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Indexes the triangles for PolygonSpriteBatch: equal vertices are shared, indicesOut (3 per
	 * triangle) receives the indices and the result holds x, y, color, u, v per vertex. u and v
	 * span the triangles' bounds over uvRange = {u, u2, v, v2}, v growing downwards as in a
	 * TextureRegion.
	 */
	public static float[] indexMesh(ArrayList<Triangle> tris, short[] indicesOut, float[] uvRange, float packedColor)
	{
		ArrayList<Vector2> vertices = new ArrayList<>();
		int i = 0;
		for(Triangle triangle : tris)
		{
			for(Vector2 v : new Vector2[] {triangle.getV0(), triangle.getV1(), triangle.getV2()})
			{
				int index = 0;
				while(index < vertices.size() && !vertices.get(index).epsilonEquals(v))
				{
					index++;
				}
				if(index == vertices.size())
				{
					vertices.add(v);
				}
				indicesOut[i++] = (short) index;
			}
		}
		Vector2[] bounds = getBoundariesPlane(vertices);
		Vector2 size = bounds[1].cpy().sub(bounds[0]);
		float[] mesh = new float[vertices.size() * 5];
		int k = 0;
		for(Vector2 v : vertices)
		{
			mesh[k++] = v.x;
			mesh[k++] = v.y;
			mesh[k++] = packedColor;
			mesh[k++] = uvRange[0] + (v.x - bounds[0].x) / size.x * (uvRange[1] - uvRange[0]);
			mesh[k++] = uvRange[3] - (v.y - bounds[0].y) / size.y * (uvRange[3] - uvRange[2]);
		}
		return mesh;
	}

	/**
	 * The outline shifted by thickness to the outside: for a closed polygon away from its inside,
	 * for an open polyline to the right of its direction. Each vertex is moved along the bisector
	 * of its two sides (mitre), so one point is returned per vertex.
	 */
	public static ArrayList<Vector2> calculateSurfaceContour(ArrayList<Vector2> vertices, boolean closed, float thickness)
	{
		int n = vertices.size();
		float side = closed && doubleArea(vertices) < 0 ? -thickness : thickness;
		ArrayList<Vector2> contour = new ArrayList<>();
		for(int i = 0; i < n; i++)
		{
			Vector2 v = vertices.get(i);
			boolean first = i == 0 && !closed;
			boolean last = i == n - 1 && !closed;
			Vector2 before = first ? null : vertices.get((i + n - 1) % n);
			Vector2 after = last ? null : vertices.get((i + 1) % n);
			Vector2 normalBefore = before == null ? null : v.cpy().sub(before).rotate90(-1).nor();
			Vector2 normalAfter = after == null ? null : after.cpy().sub(v).rotate90(-1).nor();
			if(normalBefore == null) normalBefore = normalAfter;
			if(normalAfter == null) normalAfter = normalBefore;
			Vector2 mitre = normalBefore.cpy().add(normalAfter);
			float cos = mitre.len() / 2;
			if(cos < 0.0001f)
			{
				mitre.set(normalAfter);
				cos = 1;
			}
			contour.add(v.cpy().add(mitre.nor().scl(side / cos)));
		}
		return contour;
	}

	/**
	 * World to tangent space: a point p becomes ((p-origin).t, (p-origin).b, (p-origin).n) for the
	 * orthonormal frame t, b, n.
	 */
	public static Matrix4 calculateTBN(Vector3 t, Vector3 b, Vector3 n, Vector3 origin)
	{
		Matrix4 tbn = new Matrix4();
		Vector3[] rows = {t, b, n};
		for(int row = 0; row < 3; row++)
		{
			tbn.val[row] = rows[row].x;
			tbn.val[row + 4] = rows[row].y;
			tbn.val[row + 8] = rows[row].z;
			tbn.val[row + 12] = -rows[row].dot(origin);
		}
		return tbn;
	}

	/** True when the projection of the point on the line falls between its two ends. */
	public static boolean iscontains(float px, float py, float x0, float y0, float x1, float y1)
	{
		float dx = x1 - x0, dy = y1 - y0;
		float t = ((px - x0) * dx + (py - y0) * dy) / (dx * dx + dy * dy);
		return t >= 0 && t <= 1;
	}

	/** Distance from the point to the segment. */
	public static float lineToPointDistance(float px, float py, float x0, float y0, float x1, float y1)
	{
		return Intersector.distanceSegmentPoint(x0, y0, x1, y1, px, py);
	}

	/** Point of the segment nearest to the point. */
	public static Vector2 getclosestPoint(float px, float py, float x0, float y0, float x1, float y1)
	{
		return Intersector.nearestSegmentPoint(x0, y0, x1, y1, px, py, new Vector2());
	}

	/** Orientation of the basis left, up, direction (as a camera holds them). */
	public static Quaternion getQuaterionFromBasis(Vector3 left, Vector3 up, Vector3 dir)
	{
		return new Quaternion().setFromAxes(left.x, left.y, left.z, up.x, up.y, up.z, dir.x, dir.y, dir.z).nor();
	}
}
