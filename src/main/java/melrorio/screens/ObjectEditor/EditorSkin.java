/*
 * Hands out one cached image-button style per name for the object editor, each loaded from the
 * classpath on first request, held by one shared instance that is replaced when Gdx.app changes.
 */
package melrorio.screens.ObjectEditor;

import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * The image buttons of the object editor, one style per image of skins/editor.
 */
public class EditorSkin {
	private static EditorSkin skin;
	private final Application application = Gdx.app;
	private final Map<String, ImageButtonStyle> styles = new HashMap<>();

	public static synchronized EditorSkin getSkin() {
		// A new application gets an empty cache, so nothing made under an earlier one is reused.
		if (skin == null || skin.application != Gdx.app)
			skin = new EditorSkin();
		return skin;
	}

	/** The style of the button showing skins/editor/name.png. */
	public ImageButtonStyle getImageBtnStyle(String name) {
		// Only the up image is set; if loading throws, no entry is kept and the next call tries
		// again.
		return styles.computeIfAbsent(name, key -> {
			ImageButtonStyle style = new ImageButtonStyle();
			style.imageUp = new TextureRegionDrawable(new Texture(Gdx.files.classpath("skins/editor/" + key + ".png")));
			return style;
		});
	}
}
