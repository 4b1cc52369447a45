package melrorio.screens.ObjectEditor;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.events.EventHandler;

import melrorio.scenes.SceneEvent;

/**
 * The object editor's camera: an orthographic view of its target from one of six sides. It takes
 * the side chosen on the view cube (SIDE_PROJECTION events).
 */
public class TargetCamera extends OrthographicCamera implements EventHandler {

	public enum SIDE {
		TOP, BOTTOM, FACE, BACK, LEFT, RIGHT
	}

	/** Per side, in SIDE order: where the camera stands seen from the target, then its up. */
	private static final float[][] VIEWS = { { 0, 1, 0, 0, 0, -1 }, { 0, -1, 0, 0, 0, 1 }, { 0, 0, 1, 0, 1, 0 },
			{ 0, 0, -1, 0, 1, 0 }, { -1, 0, 0, 0, 1, 0 }, { 1, 0, 0, 0, 1, 0 } };

	private final Vector3 target;
	private final float distance;

	public TargetCamera(Vector3 target, float distance, float viewportWidth, float viewportHeight) {
		super(viewportWidth, viewportHeight);
		this.target = target;
		this.distance = distance;
		near = 0;
		far = 2 * distance;
		setSide(SIDE.FACE);
		EventDriver.getDriver().registerSubscription(SceneEvent.SIDE_PROJECTION.name(), this);
	}

	@Override
	public void handle(Event event) {
		setSide((SIDE) event.getData());
	}

	public void setSide(SIDE side) {
		float[] view = VIEWS[side.ordinal()];
		position.set(target).add(view[0] * distance, view[1] * distance, view[2] * distance);
		direction.set(-view[0], -view[1], -view[2]);
		up.set(view[3], view[4], view[5]);
		update();
	}
}
