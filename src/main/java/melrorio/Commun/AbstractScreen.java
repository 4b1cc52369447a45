package melrorio.Commun;

import com.badlogic.gdx.ScreenAdapter;

/**
 * Base of the scene's screens (plan, 3D room, wall view), the screens Scene.game shows.
 */
public abstract class AbstractScreen extends ScreenAdapter {

	/** The controller of the screen's objects. */
	public abstract ScreenController<?> getController();
}
