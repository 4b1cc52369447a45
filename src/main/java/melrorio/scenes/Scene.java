package melrorio.scenes;

import com.badlogic.gdx.Game;

/**
 * The scene of a project, and the libGDX game that shows the current one. The game exists from the
 * start, so that handlers may ask for its screen before the scene part has opened; the part runs
 * it (dressing.ui.parts.GdxPart) and the screens are set on it.
 */
public class Scene {
	public static Game game = new Game() {
		@Override
		public void create() {
		}
	};

	private final ScenePreferences preferences = new ScenePreferences();

	public ScenePreferences getPreferences() {
		return preferences;
	}
}
