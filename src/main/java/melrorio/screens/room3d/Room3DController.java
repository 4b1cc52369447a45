/*
 * Keeps one drawable instance for each object of the current scene, for the 3D view. A wall gives
 * several instances, its fragments, which go only into the drawn list. Every other object with a
 * model gets one instance, also kept in a map by object so that change events can find it. refresh
 * rebuilds the models of flagged objects and then all instances; the screen calls it every frame.
 * When an instance moves, the move is written back to its object and sent as OBJECT_CHANGED, an
 * event this controller also hears so it can refit the instance.
 */
package melrorio.screens.room3d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Stage;

import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.model.ProjectManager;
import dressing.model.ZaldaLixProject;
import dressing.ui.ChangeCommandController;

import melrorio.Commun.ScreenController;
import melrorio.object3d.DesignModelFactory;
import melrorio.object3d.KitchenElement;
import melrorio.object3d.Object3D;
import melrorio.object3d.ObjectModel;
import melrorio.object3d.Wall;
import melrorio.object3d.WorldObject;
import melrorio.scenes.Scene;
import melrorio.scenes.SceneEvent;

import zaldalix.graphics.InstancedSceneExporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Controller of the 3D room: an instance (Object3D) per object of the scene, the fragments of the
 * walls, on the floor y = 0 of the world. It runs on the libGDX thread, but for exportScene.
 */
public class Room3DController implements ScreenController<Object3D> {
	private static final String TAG = Room3DController.class.getSimpleName();
	private static Room3DController instance;

	/**
	 * Holds everything that is drawn and that getBounds measures, wall fragments included.
	 */
	private final ArrayList<Object3D> objects = new ArrayList<>();
	/**
	 * Only non-wall objects are keys, so getObject, updateObject and change events find nothing
	 * for a wall.
	 */
	private final HashMap<WorldObject, Object3D> instances = new HashMap<>();
	private final ChangeCommandController changeCommandController = new ChangeCommandController();
	private Camera camera;
	private Stage uiStage;

	public static synchronized Room3DController getInstance() {
		if (instance == null)
			instance = new Room3DController();
		return instance;
	}

	private Room3DController() {
		// Subscribing in the singleton's constructor makes handle receive every OBJECT_CHANGED,
		// including the events this controller delivers itself.
		EventDriver.getDriver().registerSubscription(SceneEvent.OBJECT_CHANGED.name(), this);
	}

	/**
	 * Until the screen calls this, camera is null and dropActor leaves the object where it is.
	 */
	void setView(Camera camera, Stage uiStage) {
		this.camera = camera;
		this.uiStage = uiStage;
	}

	/** The instances of the room. */
	public List<Object3D> getObjects() {
		return objects;
	}

	/** The bounds of all the instances (empty without any). */
	BoundingBox getBounds() {
		// inf() starts from an inverted box, so with no instances the result stays invalid and the
		// screen frames a default box instead.
		BoundingBox bounds = new BoundingBox().inf();
		objects.forEach(object -> bounds.ext(object.getEffectiveBoundingBox()));
		return bounds;
	}

	/**
	 * Builds again the models of the objects whose refresh flag is set, then the instances.
	 */
	void refresh() {
		Scene scene = ProjectManager.getManager().getCurrentScene();
		if (scene == null)
			return;
		boolean changed = false;
		for (WorldObject object : scene.getObjects()) {
			// The flag is cleared after the rebuild, so the next frame's call skips the object.
			if (!object.isRequireRefrech())
				continue;
			if (object instanceof Wall wall)
				wall.buildFragments();
			else if (object instanceof KitchenElement element)
				element.setModel(new ObjectModel(DesignModelFactory.getFactory().createModelFromVertices(element),
						element.getModel().getInfo()));
			object.setRequireRefrech(false);
			changed = true;
		}
		// Only a rebuild calls reloadActors, which replaces every instance; frames with nothing
		// flagged cost one pass over the scene.
		if (changed)
			reloadActors();
	}

	/**
	 * Writes the room as OBJ files with scene.json into the folder scene3d of the project, which is
	 * emptied first. The instances are made on the libGDX thread, the files written on the caller's.
	 */
	public void exportScene() {
		ZaldaLixProject project = ProjectManager.getManager().getCurrentProject();
		if (project == null)
			return;
		// join below blocks until the libGDX thread has run the posted task, so the caller must
		// not be that thread.
		CompletableFuture<List<Object3D>> room = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				refresh();
				// This builds fresh instances even when refresh found nothing flagged.
				reloadActors();
				// The export gets a copy, so later reloads on the libGDX thread do not change the
				// list it reads.
				room.complete(new ArrayList<>(objects));
			} catch (RuntimeException e) {
				// join then throws this exception to the caller, wrapped in a CompletionException.
				room.completeExceptionally(e);
			}
		});
		String path = new InstancedSceneExporter().exportScene(room.join(),
				project.getProjectDirectory() + File.separator + "scene3d");
		Gdx.app.log(TAG, "scene written to " + path);
	}

	/** Puts the object on the floor under the screen point, at its height. */
	@Override
	public void dropActor(Object iObject, float x, float y) {
		if (!(iObject instanceof WorldObject object))
			return;
		Vector3 point = new Vector3();
		// The pick ray is cut with the floor plane y = 0. For example, a ray from (0, 2, 0) along
		// (0, -1, 1) meets the floor at (0, 0, 2), and an object at height 0.8 is put at (0, 0.8,
		// 2). With no camera, or a ray that misses the floor, the position stays as it was, but
		// the object is still added.
		if (camera != null && Intersector.intersectRayPlane(camera.getPickRay(x, y), new Plane(Vector3.Y, 0), point))
			object.setRealWorldPosition(point.set(point.x, object.getRealWorldPosition().y, point.z));
		addActor(object);
	}

	@Override
	public void addActor(Object iObject) {
		WorldObject object = (WorldObject) iObject;
		Scene scene = ProjectManager.getManager().getCurrentScene();
		// An object already in the scene is not added twice, but it still gets an instance.
		if (scene != null && !scene.getObjects().contains(object))
			scene.getObjects().add(object);
		show(object);
	}

	private void show(WorldObject object) {
		if (object instanceof Wall wall) {
			Object3D[] fragments = wall.get3DObjects();
			// A wall without fragments adds nothing; its fragments go into the list but not into
			// the map.
			if (fragments != null)
				objects.addAll(Arrays.asList(fragments));
		} else if (object.getModel() != null) {
			Object3D instance = new Object3D(object);
			// Computed here so that getBounds can include the instance.
			instance.calculateEffectiveBoundingBox();
			objects.add(instance);
			instances.put(object, instance);
		}
	}

	@Override
	public void removeActor(Object iObject) {
		Scene scene = ProjectManager.getManager().getCurrentScene();
		if (scene != null)
			scene.getObjects().remove(iObject);
		// A full reload drops the removed object's instance or wall fragments.
		reloadActors();
	}

	@Override
	public void rectifyPosition(Object3D io) {
		io.calculateProperties();
		io.calculateEffectiveBoundingBox();
	}

	/** Moves the object in the world to where its instance is, and tells the views. */
	@Override
	public void updateWorldObject(Object3D actor) {
		// The object's new world position is the centre of the instance's local box, taken through
		// the instance's transform.
		Vector3 center = actor.calculateBoundingBox(new BoundingBox()).getCenter(new Vector3()).mul(actor.transform);
		actor.getWorldObject().setRealWorldPosition(center);
		// This controller hears the event too, and refits the instance through updateObject.
		EventDriver.getDriver().deliverEvent(new Event(SceneEvent.OBJECT_CHANGED.name(), actor.getWorldObject()));
	}

	@Override
	public void updateObject(WorldObject iObject) {
		Object3D instance = instances.get(iObject);
		if (instance != null)
			rectifyPosition(instance);
	}

	@Override
	public Object3D getObject(WorldObject iObject) {
		return instances.get(iObject);
	}

	@Override
	public void reloadActors() {
		clear();
		Scene scene = ProjectManager.getManager().getCurrentScene();
		if (scene != null)
			scene.getObjects().forEach(this::show);
	}

	@Override
	public void reloadActor(WorldObject... worldObject) {
		for (WorldObject object : worldObject) {
			// Any old instance leaves the drawn list before a new one is made.
			objects.remove(instances.remove(object));
			show(object);
		}
	}

	@Override
	public Stage getUIStage() {
		return uiStage;
	}

	@Override
	public float[] getScales() {
		// The 3D view works in world units, so both scales are one.
		return new float[] { 1, 1 };
	}

	@Override
	public ChangeCommandController getChangeCommandController() {
		return changeCommandController;
	}

	@Override
	public void clear() {
		objects.clear();
		instances.clear();
	}

	@Override
	public void handle(Event event) {
		if (SceneEvent.OBJECT_CHANGED.name().equals(event.getTopic()) && event.getData() instanceof WorldObject)
			updateObject((WorldObject) event.getData());
	}
}
