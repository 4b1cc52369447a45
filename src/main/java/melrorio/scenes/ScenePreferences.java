package melrorio.scenes;

import java.util.Properties;

import com.badlogic.gdx.graphics.Color;

import melrorio.shaders.PbrMaterial;

/**
 * Settings of one scene, kept with its project (scene.properties). Lengths are in metres; the
 * defaults are those of melrorio.Commun.Preferences.
 */
public class ScenePreferences extends Properties {
	private static final long serialVersionUID = 1L;
	private transient PbrMaterial wallMtl;

	public float getWallHeight() {
		return Float.parseFloat(getProperty("wallHeight", "2.5"));
	}

	/** Width of the world the plan shows. */
	public float getWORLD_WIDTH() {
		return Float.parseFloat(getProperty("worldWidth", "10"));
	}

	/** The material of the scene's walls, in the colour of "wallColor" (r, g, b from 0 to 1). */
	public PbrMaterial getWallMtl() {
		if (wallMtl == null) {
			String[] rgb = getProperty("wallColor", "0.92,0.91,0.88").split(",");
			wallMtl = new PbrMaterial("Mur");
			wallMtl.setAlbedo(new Color(Float.parseFloat(rgb[0]), Float.parseFloat(rgb[1]), Float.parseFloat(rgb[2]), 1f));
		}
		return wallMtl;
	}
}
