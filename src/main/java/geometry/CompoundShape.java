package geometry;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

import dressing.mathutils.Edge;
import dressing.mathutils.MathUtilities;
import dressing.ui.engine3d.SceneTexture;

import java.util.ArrayList;

/**
 * An outline made of nodes (edges and arcs) that follow each other, open or closed. Each node
 * keeps its own vertices; the outline is read from them, so moving a node's vertices moves it.
 */
public class CompoundShape {
	private ArrayList<Shape> nodes;
	private boolean closed;
	private Matrix4 worldTransform = new Matrix4();
	private float x, y, width, height;
	private SceneTexture texture;

	public CompoundShape(ArrayList<Shape> nodes, boolean closed) {
		this.nodes = nodes;
		this.closed = closed;
	}

	public ArrayList<Shape> getNodes() {
		return nodes;
	}

	/**
	 * A new list of the nodes' own vertices in order. A joint shared by two nodes is listed once,
	 * and so is the start of a closed outline.
	 */
	public ArrayList<Vector2> getVertices() {
		ArrayList<Vector2> vertices = new ArrayList<>();
		for (Shape node : nodes)
			for (Vector2 vertex : node.getVertices())
				if (vertices.isEmpty() || !vertices.get(vertices.size() - 1).epsilonEquals(vertex))
					vertices.add(vertex);
		if (closed && vertices.size() > 1 && vertices.get(0).epsilonEquals(vertices.get(vertices.size() - 1)))
			vertices.remove(vertices.size() - 1);
		return vertices;
	}

	/** The straight nodes, as stored. */
	public ArrayList<Edge> getEdges() {
		ArrayList<Edge> edges = new ArrayList<>();
		for (Shape node : nodes)
			if (node instanceof Edge edge)
				edges.add(edge);
		return edges;
	}

	public boolean isClosed() {
		return closed;
	}

	public Matrix4 getWorldTransform() {
		return worldTransform;
	}

	public void setWorldTransform(Matrix4 worldTransform) {
		this.worldTransform = worldTransform;
	}

	/** Recomputes the bounding box of the outline. */
	public void calculateProperties() {
		Vector2[] bounds = MathUtilities.getBoundariesPlane(getVertices());
		x = bounds[0].x;
		y = bounds[0].y;
		width = bounds[1].x - x;
		height = bounds[1].y - y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/** The texture the outline is filled with, or null. */
	public SceneTexture getTexture() {
		return texture;
	}

	public void setTexture(SceneTexture texture) {
		this.texture = texture;
	}
}
