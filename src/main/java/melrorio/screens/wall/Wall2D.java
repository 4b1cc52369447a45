package melrorio.screens.wall;

import com.badlogic.gdx.math.Vector2;

import dressing.mathutils.EarClipper;
import dressing.mathutils.Edge;
import dressing.mathutils.MathUtilities;

import melrorio.object3d.GeometryObject2D;
import melrorio.object3d.Wall;
import melrorio.screens.room.RoomController;

import geometry.Shape;

import java.util.ArrayList;

/**
 * The plan of a wall: its perimeter thickened outward, as the 3D wall is built (Wall.buildFragments).
 * An open wall is one outline; a closed one is a ring around the room. Its sides are the edges of
 * that outline, for drawing and snapping.
 */
public class Wall2D extends GeometryObject2D {
	private final ArrayList<Shape> sides = new ArrayList<>();
	private final ArrayList<Vector2> outline = new ArrayList<>();
	private final ArrayList<Vector2> inner = new ArrayList<>();

	public Wall2D(Wall wall) {
		super(wall);
		setColor(0.45f, 0.45f, 0.45f, 1f);
	}

	private void calculateOutline() {
		Wall wall = getWorldObject();
		ArrayList<Vector2> perimeter = wall.getPerimeter().getVertices();
		boolean closed = wall.getPerimeter().isClosed();
		outline.clear();
		inner.clear();
		outline.addAll(MathUtilities.calculateSurfaceContour(perimeter, closed,
				wall.getThickness() * RoomController.getInstance().getScaleX()));
		for (int i = perimeter.size() - 1; i >= 0; i--)
			(closed ? inner : outline).add(perimeter.get(i).cpy());
		sides.clear();
		addSides(outline);
		addSides(inner);
	}

	private void addSides(ArrayList<Vector2> ring) {
		for (int i = 0; i < ring.size(); i++)
			sides.add(new Edge(ring.get(i), ring.get((i + 1) % ring.size())));
	}

	@Override
	public void calculateTriangles() {
		calculateOutline();
		MathUtilities.setWinding(outline, 1);
		MathUtilities.setWinding(inner, -1);
		setTriangles(EarClipper.triangulate(outline, inner));
	}

	@Override
	public ArrayList<Edge> calculateEdges() {
		calculateOutline();
		edges.clear();
		for (Shape side : sides)
			edges.add((Edge) side);
		return edges;
	}

	public ArrayList<Shape> getSides() {
		return sides;
	}
}
