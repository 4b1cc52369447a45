package melrorio.assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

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
}
