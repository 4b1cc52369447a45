package melrorio.screens.wall;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.mathutils.Surface;
import dressing.model.ProjectManager;
import dressing.ui.ChangeCommandController;

import melrorio.Commun.MeasuresTaker;
import melrorio.Commun.ScreenController;
import melrorio.object3d.Object2D;
import melrorio.object3d.Wall;
import melrorio.object3d.WorldObject;
import melrorio.scenes.Scene;
import melrorio.scenes.SceneEvent;
import melrorio.screens.room.RoomController;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Controller of the view of one wall face. The stage is in the face's plane coordinates (its
 * Surface: x along the face, y up, from its bottom corner, 10 000 units a metre). The objects
 * standing against the face are attached to it and shown by their fronts; moving one moves its
 * object along the face, at the same distance from it.
 */
public class SurfaceController implements ScreenController<Object2D> {
	private static SurfaceController instance;

	private final Array<Object2D> attachedActors = new Array<>();
	private final HashMap<WorldObject, Object2D> actors = new HashMap<>();
	private final ChangeCommandController changeCommandController = new ChangeCommandController();
	private Surface surface;
	private Stage stage;
	private Stage uiStage;

	public static synchronized SurfaceController getInstance() {
		if (instance == null)
			instance = new SurfaceController();
		return instance;
	}

	private SurfaceController() {
		EventDriver.getDriver().registerSubscription(SceneEvent.OBJECT_CHANGED.name(), this);
	}

	void setStages(Stage stage, Stage uiStage) {
		this.stage = stage;
		this.uiStage = uiStage;
		stage.getRoot().addListener(new RoomController.ObjectDragListener(this));
	}

	public Surface getSurface() {
		return surface;
	}

	/** The face shown; its objects are attached when the view shows. */
	public void setSurface(Surface surface) {
		this.surface = surface;
	}

	public Array<Object2D> getAttachedActors() {
		return attachedActors;
	}

	/** A world point in plane coordinates, z its distance in front of the face (plane units). */
	private Vector3 toPlane(Vector3 world) {
		return world.cpy().mul(surface.getSurfaceToWorldTransform().inv());
	}

	/** The extent of a box of that size along the world direction of the plane axis. */
	private float extent(Vector3 size, Vector3 axis) {
		Vector3 direction = axis.rot(surface.getSurfaceToWorldTransform()).nor();
		return Math.abs(direction.x) * size.x + Math.abs(direction.y) * size.y + Math.abs(direction.z) * size.z;
	}

	/**
	 * Whether the object stands against the face: in front of it, at most 10 cm from it, and over
	 * it along its length.
	 */
	private boolean isAttached(WorldObject object) {
		if (object instanceof Wall || surface == null)
			return false;
		Vector3 size = object.getRealWorldDimension().xyz();
		Vector3 center = toPlane(object.getRealWorldPosition());
		float gap = center.z / surface.getScale() - extent(size, new Vector3(0, 0, 1)) / 2;
		float halfWidth = extent(size, new Vector3(1, 0, 0)) * surface.getScale() / 2;
		return gap > -0.01f && gap < 0.1f && center.x + halfWidth > 0 && center.x - halfWidth < surface.getLength();
	}

	@Override
	public void dropActor(Object iObject, float x, float y) {
		if (!(iObject instanceof WorldObject object) || stage == null || surface == null)
			return;
		Vector2 point = stage.screenToStageCoordinates(new Vector2(x, y));
		float depth = extent(object.getRealWorldDimension().xyz(), new Vector3(0, 0, 1));
		object.setRealWorldPosition(new Vector3(point, depth / 2 * surface.getScale())
				.mul(surface.getSurfaceToWorldTransform()));
		addActor(object);
	}

	@Override
	public void addActor(Object iObject) {
		WorldObject object = (WorldObject) iObject;
		Scene scene = ProjectManager.getManager().getCurrentScene();
		if (scene != null && !scene.getObjects().contains(object))
			scene.getObjects().add(object);
		if (stage != null && isAttached(object))
			show(object);
	}

	private void show(WorldObject object) {
		Object2D actor = object.create2DObject();
		actor.setTopView(false);
		actors.put(object, actor);
		attachedActors.add(actor);
		stage.addActor(actor);
		rectifyPosition(actor);
	}

	@Override
	public void removeActor(Object iObject) {
		Scene scene = ProjectManager.getManager().getCurrentScene();
		if (scene != null)
			scene.getObjects().remove(iObject);
		hide(iObject);
	}

	private void hide(Object object) {
		Object2D actor = actors.remove(object);
		if (actor != null) {
			attachedActors.removeValue(actor, true);
			actor.remove();
		}
	}

	/** Puts the actor where the front of its object is on the face. */
	@Override
	public void rectifyPosition(Object2D actor) {
		WorldObject object = actor.getWorldObject();
		Vector3 size = object.getRealWorldDimension().xyz();
		Vector3 center = toPlane(object.getRealWorldPosition());
		float width = extent(size, new Vector3(1, 0, 0)) * surface.getScale();
		float height = extent(size, new Vector3(0, 1, 0)) * surface.getScale();
		actor.setBounds(center.x - width / 2, center.y - height / 2, width, height);
	}

	/** Moves the object along the face to where its actor is, and tells the views. */
	@Override
	public void updateWorldObject(Object2D actor) {
		WorldObject object = actor.getWorldObject();
		Vector2 center = new Vector2(actor.getX() + actor.getWidth() / 2, actor.getY() + actor.getHeight() / 2);
		Matrix4 toWorld = surface.getSurfaceToWorldTransform();
		object.setRealWorldPosition(new Vector3(center, toPlane(object.getRealWorldPosition()).z).mul(toWorld));
		EventDriver.getDriver().deliverEvent(new Event(SceneEvent.OBJECT_CHANGED.name(), object));
	}

	@Override
	public void updateObject(WorldObject iObject) {
		Object2D actor = actors.get(iObject);
		if (actor != null)
			rectifyPosition(actor);
	}

	@Override
	public Object2D getObject(WorldObject iObject) {
		return actors.get(iObject);
	}

	@Override
	public void reloadActors() {
		clear();
		Scene scene = ProjectManager.getManager().getCurrentScene();
		if (scene != null && stage != null)
			for (WorldObject object : scene.getObjects())
				if (isAttached(object))
					show(object);
	}

	@Override
	public void reloadActor(WorldObject... worldObject) {
		for (WorldObject object : worldObject) {
			hide(object);
			if (isAttached(object))
				show(object);
		}
	}

	@Override
	public Stage getUIStage() {
		return uiStage;
	}

	@Override
	public Stage getStage() {
		return stage;
	}

	@Override
	public float[] getScales() {
		return new float[] { surface.getScale(), surface.getScale() };
	}

	@Override
	public ChangeCommandController getChangeCommandController() {
		return changeCommandController;
	}

	@Override
	public void clear() {
		actors.clear();
		attachedActors.clear();
		if (stage != null)
			stage.getRoot().clearChildren();
	}

	@Override
	public void handle(Event event) {
		if (SceneEvent.OBJECT_CHANGED.name().equals(event.getTopic()) && event.getData() instanceof WorldObject)
			updateObject((WorldObject) event.getData());
	}

	/** Puts the measuring tape on the face, snapping to its corners and to the attached objects. */
	public void startMeasure() {
		ArrayList<Vector2> points = new ArrayList<>();
		points.add(new Vector2());
		points.add(new Vector2(surface.getLength(), 0));
		points.add(new Vector2(surface.getLength(), surface.getHeight()));
		points.add(new Vector2(0, surface.getHeight()));
		for (Object2D actor : attachedActors)
			points.addAll(actor.calculateAttachmentPosition());
		MeasuresTaker taker = MeasuresTaker.getInstance();
		stage.addActor(taker);
		taker.setReferencePoints(points);
		taker.begin();
	}
}
