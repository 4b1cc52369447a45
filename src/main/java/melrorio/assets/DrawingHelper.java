package melrorio.assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import dressing.mathutils.Edge;
import dressing.mathutils.MathUtilities;
import dressing.mathutils.Surface;

import melrorio.Commun.AbstractScreen;
import melrorio.object3d.Object2D;
import melrorio.scenes.Scene;
import melrorio.screens.wall.SurfaceController;
import melrorio.screens.wall.Wall2D;

import geometry.Shape;

import java.util.ArrayList;

/**
 * Lines drawn through a batch, in its own units. The batch may be drawing or not; it is left as it
 * was, with its colour.
 */
public class DrawingHelper {

	public static void drawLine(Vector2 a, Vector2 b, Batch batch, Color color, float width) {
		boolean drawing = batch.isDrawing();
		if (!drawing)
			batch.begin();
		Color previous = batch.getColor().cpy();
		batch.setColor(color);
		float angle = MathUtils.atan2(b.y - a.y, b.x - a.x) * MathUtils.radiansToDegrees;
		// A white pixel stretched along a to b, turned about a.
		batch.draw(AssetsTextures.getInstance().getDefaultTextureRegion(), a.x, a.y - width / 2, 0, width / 2,
				a.dst(b), width, 1, 1, angle);
		batch.setColor(previous);
		if (!drawing)
			batch.end();
	}

	/** A dashed line: dashes of length dash, gap apart, from a to b. */
	public static void drawCutLine(Vector2 a, Vector2 b, Batch batch, Color color, float width, float dash, float gap) {
		float length = a.dst(b);
		Vector2 direction = b.cpy().sub(a).nor();
		for (float start = 0; start < length; start += dash + gap) {
			Vector2 from = a.cpy().mulAdd(direction, start);
			Vector2 to = a.cpy().mulAdd(direction, Math.min(start + dash, length));
			drawLine(from, to, batch, color, width);
		}
	}

	/** The length of each edge of the object, in millimetres, written along its middle. */
	public static void drawQuotations(Object2D object, Batch batch) {
		for (Edge edge : object.getEdges())
			drawLength(edge.getV0(), edge.getV1(), batch, object.getPixelWidth());
	}

	/**
	 * From the middle of each side of the object's bounds, a dashed line straight out to the
	 * nearest wall of the stage (in the view of a wall's face, to the nearest edge of the face),
	 * with its length in millimetres.
	 */
	public static void drawDistanceLines(Object2D object, Batch batch) {
		if (object.getStage() == null || object.getRotatedVertices().isEmpty())
			return;
		ArrayList<Shape> walls = new ArrayList<>();
		for (Actor actor : object.getStage().getActors())
			if (actor instanceof Wall2D wall && actor != object)
				walls.addAll(wall.getSides());
		if (((AbstractScreen) Scene.game.getScreen()).getController() instanceof SurfaceController face) {
			Surface surface = face.getSurface();
			Vector2[] corners = { new Vector2(), new Vector2(surface.getLength(), 0),
					new Vector2(surface.getLength(), surface.getHeight()), new Vector2(0, surface.getHeight()) };
			for (int i = 0; i < corners.length; i++)
				walls.add(new Edge(corners[i], corners[(i + 1) % corners.length]));
		}
		float pixel = object.getPixelWidth();
		Vector2[] bounds = MathUtilities.getBoundariesPlane(object.getRotatedVertices());
		Vector2 center = bounds[0].cpy().add(bounds[1]).scl(.5f);
		Vector2[] starts = { new Vector2(bounds[1].x, center.y), new Vector2(bounds[0].x, center.y),
				new Vector2(center.x, bounds[1].y), new Vector2(center.x, bounds[0].y) };
		Vector2[] directions = { new Vector2(1, 0), new Vector2(-1, 0), new Vector2(0, 1), new Vector2(0, -1) };
		for (int i = 0; i < starts.length; i++) {
			Vector2 far = starts[i].cpy().mulAdd(directions[i], 1e7f);
			Vector2 nearest = null;
			Vector2 hit = new Vector2();
			for (Shape side : walls)
				if (side instanceof Edge edge && Intersector.intersectSegments(starts[i], far, edge.getV0(), edge.getV1(), hit)
						&& (nearest == null || hit.dst(starts[i]) < nearest.dst(starts[i])))
					nearest = hit.cpy();
			if (nearest != null) {
				drawCutLine(starts[i], nearest, batch, Color.BLUE, pixel, 8 * pixel, 4 * pixel);
				drawLength(starts[i], nearest, batch, pixel);
			}
		}
	}

	/** The distance from a to b in millimetres, at the scale of the screen shown, turned to read along a to b. */
	private static void drawLength(Vector2 a, Vector2 b, Batch batch, float pixel) {
		float scale = ((AbstractScreen) Scene.game.getScreen()).getController().getScales()[0];
		float angle = MathUtils.atan2(b.y - a.y, b.x - a.x) * MathUtils.radiansToDegrees;
		if (angle > 90 || angle <= -90)
			angle += 180;
		Vector2 middle = a.cpy().add(b).scl(.5f);
		boolean drawing = batch.isDrawing();
		if (!drawing)
			batch.begin();
		AssetFont.getInstance().getSmallFont().drawTransformed(batch, String.valueOf(Math.round(a.dst(b) / scale * 1000)),
				middle.x, middle.y, 20 * pixel, angle, 0, -1, Color.BLACK);
		if (!drawing)
			batch.end();
	}
}
