package melrorio.scenes;

import java.util.Properties;

/**
 * Settings of one scene, kept with its project (scene.properties). Lengths are in metres; the
 * defaults are those of melrorio.Commun.Preferences.
 */
public class ScenePreferences extends Properties {
	private static final long serialVersionUID = 1L;

	public float getWallHeight() {
		return Float.parseFloat(getProperty("wallHeight", "2.5"));
	}

	/** Width of the world the plan shows. */
	public float getWORLD_WIDTH() {
		return Float.parseFloat(getProperty("worldWidth", "10"));
	}
}
