package melrorio.assets;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The fonts of the scene, each loaded once on the libGDX thread.
 */
public class AssetFont {
	private static AssetFont instance;
	private final Application application = Gdx.app;
	private SDFFont smallFont;

	public static synchronized AssetFont getInstance() {
		if (instance == null || instance.application != Gdx.app)
			instance = new AssetFont();
		return instance;
	}

	/** The distance-field font of the dimension labels, fonts/small-sdf.fnt and its page. */
	public SDFFont getSmallFont() {
		if (smallFont == null) {
			Texture page = new Texture(Gdx.files.classpath("fonts/small-sdf.png"));
			// The distance field is read between texels, so it must be filtered linearly.
			page.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			smallFont = new SDFFont(Gdx.files.classpath("fonts/small-sdf.fnt"), new TextureRegion(page), false);
		}
		return smallFont;
	}
}
