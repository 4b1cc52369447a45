package melrorio.assets;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import melrorio.shaders.PbrMaterial;

/**
 * The textures and the widget skin of the scene, each loaded once. Runs on the libGDX thread.
 */
public class AssetsTextures {
	private static AssetsTextures instance;
	private final Application application = Gdx.app;
	private final Map<String, Texture> textures = new HashMap<>();
	private final Map<String, PbrMaterial> materials = new HashMap<>();
	private TextureRegion defaultRegion;
	private Skin skin;

	public static synchronized AssetsTextures getInstance() {
		// Textures belong to the application (and GL context) that loaded them.
		if (instance == null || instance.application != Gdx.app)
			instance = new AssetsTextures();
		return instance;
	}

	/** The skin of the scene's widgets, skins/uiskin.json, drawn with a white pixel named "white". */
	public Skin getSkin() {
		if (skin == null) {
			skin = new Skin();
			skin.add("white", getDefaultTextureRegion());
			skin.load(Gdx.files.classpath("skins/uiskin.json"));
		}
		return skin;
	}

	/** A texture shipped with the program: textures/name.png on the class path. */
	public Texture getTexture(String name) {
		return textures.computeIfAbsent(name, key -> new Texture(Gdx.files.classpath("textures/" + key + ".png")));
	}

	/** A material shipped with the program, with the shipped texture of its name as albedo. */
	public PbrMaterial getMaterial(String name) {
		return materials.computeIfAbsent(name, key -> {
			PbrMaterial material = new PbrMaterial(key);
			material.setAlbedoMap(getTexture(key));
			material.prepare();
			return material;
		});
	}

	public TextureRegion getTextureRegion(String path) throws FileNotFoundException {
		return new TextureRegion(loadTextureFromFile(path, true));
	}

	/** A white pixel, for surfaces drawn in a plain colour. */
	public TextureRegion getDefaultTextureRegion() {
		if (defaultRegion == null) {
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(Color.WHITE);
			pixmap.fill();
			defaultRegion = new TextureRegion(new Texture(pixmap));
			pixmap.dispose();
		}
		return defaultRegion;
	}

	public Texture loadTextureFromFile(String absolutePath, boolean mipMaps) throws FileNotFoundException {
		Texture texture = textures.get(absolutePath);
		if (texture == null) {
			if (!new File(absolutePath).isFile())
				throw new FileNotFoundException(absolutePath);
			texture = new Texture(Gdx.files.absolute(absolutePath), mipMaps);
			if (mipMaps)
				texture.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
			textures.put(absolutePath, texture);
		}
		return texture;
	}
}
