/*
 * Builds a scene2d Skin in code, once per libGDX application. getInstance replaces the singleton
 * when Gdx.app has changed. getSkin fills the skin lazily with four ImageButtonStyles, each using
 * a dark grey triangle turned one more quarter turn clockwise than the last.
 */
package melrorio.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * A skin drawn in code: the image buttons "up-chevron", "right-chevron", "down-chevron" and
 * "left-chevron" of the 3D view cube.
 */
public class InMemorySkinService {
	private static InMemorySkinService instance;
	private final Application application = Gdx.app;
	private Skin skin;

	public static synchronized InMemorySkinService getInstance() {
		// A new instance starts with no skin, so the textures are rebuilt for the current
		// application.
		if (instance == null || instance.application != Gdx.app)
			instance = new InMemorySkinService();
		return instance;
	}

	public Skin getSkin() {
		if (skin == null) {
			skin = new Skin();
			String[] names = { "up-chevron", "right-chevron", "down-chevron", "left-chevron" };
			// The index is both the name's position and the quarter-turn count, so the order up,
			// right, down, left must follow clockwise turns.
			for (int turns = 0; turns < names.length; turns++) {
				ImageButtonStyle style = new ImageButtonStyle();
				style.imageUp = new TextureRegionDrawable(chevron(turns));
				skin.add(names[turns], style);
			}
		}
		return skin;
	}

	/** A 32 x 32 arrow head pointing up, turned clockwise by the given quarter turns. */
	private static Texture chevron(int quarterTurns) {
		int[] points = { 16, 6, 4, 24, 28, 24 };
		for (int turn = 0; turn < quarterTurns; turn++) {
			for (int i = 0; i < points.length; i += 2) {
				int x = points[i];
				// Maps (x, y) to (31 - y, x) on the 32-pixel grid; the tip (16, 6) becomes (25,
				// 16), pointing right in y-down pixmap coordinates.
				points[i] = 31 - points[i + 1];
				points[i + 1] = x;
			}
		}
		Pixmap pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.DARK_GRAY);
		pixmap.fillTriangle(points[0], points[1], points[2], points[3], points[4], points[5]);
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		return texture;
	}
}
