package dressing.mathutils;

import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ShortArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Ear-clipping triangulation of simple polygons into counterclockwise triangles. The triangles
 * hold copies of the polygon vertices, so Triangle.wind cannot move the polygon.
 */
public class EarClipper
{
	public static ArrayList<Triangle> triangulate(List<Vector2> polygon)
	{
		float[] coordinates = new float[polygon.size() * 2];
		for(int i = 0; i < polygon.size(); i++)
		{
			coordinates[2 * i] = polygon.get(i).x;
			coordinates[2 * i + 1] = polygon.get(i).y;
		}
		ShortArray indices = new EarClippingTriangulator().computeTriangles(coordinates);
		ArrayList<Triangle> triangles = new ArrayList<>();
		for(int i = 0; i < indices.size; i += 3)
		{
			Triangle triangle = new Triangle(polygon.get(indices.get(i)).cpy(),
					polygon.get(indices.get(i + 1)).cpy(), polygon.get(indices.get(i + 2)).cpy());
			triangle.wind(true);
			triangles.add(triangle);
		}
		return triangles;
	}

	/**
	 * The border with one hole cut out. The hole must wind the other way round; it is joined to the
	 * border by a bridge so that both make one contour. An empty hole gives the plain border.
	 */
	public static ArrayList<Triangle> triangulate(ArrayList<Vector2> border, ArrayList<Vector2> hole)
	{
		if(hole == null || hole.isEmpty())
		{
			return triangulate(border);
		}
		Vector2[] bridge = MathUtilities.findMutuallyVisibleVertices(border, hole);
		int outer = border.indexOf(bridge[1]);
		int holeStart = hole.indexOf(bridge[0]);
		ArrayList<Vector2> contour = new ArrayList<>(border.subList(0, outer + 1));
		for(int i = 0; i <= hole.size(); i++)
		{
			contour.add(hole.get((holeStart + i) % hole.size()));
		}
		contour.addAll(border.subList(outer, border.size()));
		return triangulate(contour);
	}
}
