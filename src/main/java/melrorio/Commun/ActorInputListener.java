package melrorio.Commun;

import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Base of the input listeners of the scene's actors.
 */
public class ActorInputListener extends InputListener {
}
