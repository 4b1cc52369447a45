package melrorio.object3d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;

import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.events.EventHandler;

import melrorio.scenes.SceneEvent;

/**
 * An overlay that covers what its stage's camera shows, so that its listeners get every touch and
 * move on the stage. It follows the camera when it is told of a change (onCameraChanged, or a
 * STAGE_CAMERA_CHANGED event of its camera).
 */
public abstract class FullScreenActor extends Actor implements EventHandler {
	protected OrthographicCamera camera;
	private float pixelWidth = 1f;

	public FullScreenActor() {
		EventDriver.getDriver().registerSubscription(SceneEvent.STAGE_CAMERA_CHANGED.name(), this);
	}

	@Override
	public void handle(Event event) {
		if (camera != null && event.getData() == camera)
			onCameraChanged();
	}

	/**
	 * Takes the stage's camera, covers its view and measures a screen pixel in stage units. Does
	 * nothing while the actor is on no stage.
	 */
	public void onCameraChanged() {
		if (getStage() == null)
			return;
		camera = (OrthographicCamera) getStage().getCamera();
		float width = camera.viewportWidth * camera.zoom;
		float height = camera.viewportHeight * camera.zoom;
		setBounds(camera.position.x - width / 2, camera.position.y - height / 2, width, height);
		pixelWidth = width / Gdx.graphics.getWidth();
	}

	/** The width of a screen pixel in stage units. */
	public float getPixelWidth() {
		return pixelWidth;
	}
}
