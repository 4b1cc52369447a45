package melrorio.screens.room;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

import dressing.cam.model.Direction;
import dressing.controller.tools.DesignTools;
import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.handlers.gdx.ToolControlHandler;
import dressing.mathutils.Edge;
import dressing.mathutils.MathUtilities;
import dressing.mathutils.Surface;
import dressing.model.ProjectManager;
import dressing.ui.ChangeCommandController;

import melrorio.Commun.ActorInputListener;
import melrorio.Commun.GroupSelection;
import melrorio.Commun.MeasuresTaker;
import melrorio.Commun.Preferences;
import melrorio.Commun.ScreenController;
import melrorio.Commun.TintedPolySpriteBatch;
import melrorio.object3d.GeometryObject2D;
import melrorio.object3d.Object2D;
import melrorio.object3d.Wall;
import melrorio.object3d.WorldObject;
import melrorio.scenes.Scene;
import melrorio.scenes.SceneEvent;
import melrorio.screens.wall.Wall2D;
import melrorio.screens.wall.WallFragment;
import melrorio.screens.wall.WallScreen;

import geometry.CompoundShape;
import geometry.Shape;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Controller of the plan. The plan is in scene units, 10 000 a metre, x to the east and y to the
 * north; the world has y up and z to the south, so the plan point (x, y) at the height h is the
 * world point (x / 10 000, h, -y / 10 000). It shows the scene's objects as actors (walls as
 * Wall2D), and, as the active tool says, selects and drags them, draws walls or opens the view of
 * a wall's face.
 */
public class RoomController implements ScreenController<Object2D> {
	private static final float SCALE = 10000;
	private static RoomController instance;
	private static PolygonSpriteBatch polyBatch;
	private static Application polyBatchApplication;

	private final Matrix4 sceneToWorld = new Matrix4(
			new float[] { 1 / SCALE, 0, 0, 0, 0, 0, -1 / SCALE, 0, 0, 1, 0, 0, 0, 0, 0, 1 });
	private final Matrix4 worldToScene = sceneToWorld.cpy().inv();
	private final HashMap<WorldObject, Object2D> actors = new HashMap<>();
	private final ChangeCommandController changeCommandController = new ChangeCommandController();
	/** The points of the wall being drawn, and the mouse. */
	private final ArrayList<Vector2> wallPoints = new ArrayList<>();
	private final Vector2 mouse = new Vector2();
	private Stage stage;
	private Stage uiStage;

	public static synchronized RoomController getInstance() {
		if (instance == null)
			instance = new RoomController();
		return instance;
	}

	private RoomController() {
		EventDriver.getDriver().registerSubscription(SceneEvent.OBJECT_CHANGED.name(), this);
	}

	/** The batch that fills the polygons of the plan, one per application. */
	public static PolygonSpriteBatch getPolyBatch() {
		if (polyBatch == null || polyBatchApplication != Gdx.app) {
			polyBatch = new TintedPolySpriteBatch();
			polyBatchApplication = Gdx.app;
		}
		return polyBatch;
	}

	/** Scene units per metre along x (and y). */
	public float getScaleX() {
		return SCALE;
	}

	/** Plan coordinates, with the height in metres as z, to the world; always the same matrix. */
	public Matrix4 getSceneToWorldTransform() {
		return sceneToWorld;
	}

	public Matrix4 getWorldToSceneTransform() {
		return worldToScene;
	}

	/** Takes the stages of the plan's screen, and listens to the plan. */
	void setStages(Stage stage, Stage uiStage) {
		this.stage = stage;
		this.uiStage = uiStage;
		stage.getRoot().addListener(new PlanListener());
	}

	ArrayList<Vector2> getWallPoints() {
		return wallPoints;
	}

	Vector2 getMouse() {
		return mouse;
	}

	/** A wall through the plan points, in that order. */
	public Wall createWall(ArrayList<Vector2> vertices, boolean closed, float height, float thickness) {
		ArrayList<Shape> edges = new ArrayList<>();
		for (int i = 0; i < (closed ? vertices.size() : vertices.size() - 1); i++)
			edges.add(new Edge(vertices.get(i), vertices.get((i + 1) % vertices.size())));
		Wall wall = new Wall(height, thickness);
		wall.setPerimeter(new CompoundShape(edges, closed));
		wall.getPerimeter().setWorldTransform(sceneToWorld);
		wall.getGeometry().setWorldTransform(sceneToWorld);
		return wall;
	}

	@Override
	public void dropActor(Object iObject, float x, float y) {
		if (!(iObject instanceof WorldObject object))
			return;
		if (stage != null) {
			Vector2 point = stage.screenToStageCoordinates(new Vector2(x, y));
			object.setRealWorldPosition(new Vector3(point, object.getRealWorldPosition().y).mul(sceneToWorld));
		}
		addActor(object);
	}

	@Override
	public void addActor(Object iObject) {
		WorldObject object = (WorldObject) iObject;
		Scene scene = ProjectManager.getManager().getCurrentScene();
		if (scene != null && !scene.getObjects().contains(object))
			scene.getObjects().add(object);
		if (stage != null)
			show(object);
	}

	/** Puts the actor of the object on the plan, walls and floors under the others. */
	private void show(WorldObject object) {
		Object2D actor = object.create2DObject();
		actors.put(object, actor);
		if (actor instanceof GeometryObject2D)
			stage.getRoot().addActorAt(0, actor);
		else
			stage.addActor(actor);
		rectifyPosition(actor);
	}

	@Override
	public void removeActor(Object iObject) {
		Scene scene = ProjectManager.getManager().getCurrentScene();
		if (scene != null)
			scene.getObjects().remove(iObject);
		GroupSelection.getInstance().getSelection().remove(iObject);
		Object2D actor = actors.remove(iObject);
		if (actor != null)
			actor.remove();
	}

	/** Puts the actor where its object is in the world. */
	@Override
	public void rectifyPosition(Object2D actor) {
		if (actor instanceof GeometryObject2D geometry) {
			geometry.calculateVerticesData();
			return;
		}
		WorldObject object = actor.getWorldObject();
		Vector3 center = object.getRealWorldPosition().cpy().mul(worldToScene);
		Vector3 size = object.getRealWorldDimension().xyz().scl(SCALE);
		actor.setBounds(center.x - size.x / 2, center.y - size.z / 2, size.x, size.z);
	}

	/** Moves the object in the world to where its actor is, at its height, and tells the views. */
	@Override
	public void updateWorldObject(Object2D actor) {
		WorldObject object = actor.getWorldObject();
		Vector2 center = actor.getAbsoluteOrigin();
		object.setRealWorldPosition(new Vector3(center, object.getRealWorldPosition().y).mul(sceneToWorld));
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
			scene.getObjects().forEach(this::show);
	}

	@Override
	public void reloadActor(WorldObject... worldObject) {
		for (WorldObject object : worldObject) {
			Object2D actor = actors.remove(object);
			if (actor != null)
				actor.remove();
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
		return new float[] { SCALE, SCALE };
	}

	@Override
	public ChangeCommandController getChangeCommandController() {
		return changeCommandController;
	}

	@Override
	public void clear() {
		actors.clear();
		if (stage != null)
			stage.getRoot().clearChildren();
	}

	@Override
	public void handle(Event event) {
		if (SceneEvent.OBJECT_CHANGED.name().equals(event.getTopic()) && event.getData() instanceof WorldObject)
			updateObject((WorldObject) event.getData());
	}

	/** Puts the measuring tape on the plan, snapping to the corners and side middles of the actors. */
	public void startMeasure() {
		ArrayList<Vector2> points = new ArrayList<>();
		for (Object2D actor : actors.values()) {
			points.addAll(actor.calculateAttachmentPosition());
			if (actor instanceof Wall2D wall)
				wall.getSides().forEach(side -> points.add(((Edge) side).getV0()));
		}
		MeasuresTaker taker = MeasuresTaker.getInstance();
		stage.addActor(taker);
		taker.setReferencePoints(points);
		taker.begin();
	}

	/** The width of a screen pixel on the plan. */
	private float pixel() {
		return ((OrthographicCamera) stage.getCamera()).zoom;
	}

	/**
	 * Builds a wall through the points drawn, of the scene's wall height and the default thickness,
	 * and goes back to selecting. A closed wall turns counterclockwise, so that its thickness lies
	 * outside the room.
	 */
	private void endWall(boolean closed) {
		if (wallPoints.size() > 1) {
			ArrayList<Vector2> vertices = new ArrayList<>(wallPoints);
			if (closed)
				MathUtilities.setWinding(vertices, 1);
			addActor(createWall(vertices, closed,
					ProjectManager.getManager().getCurrentScene().getPreferences().getWallHeight(), Preferences.WALL_WIDTH));
		}
		wallPoints.clear();
		ToolControlHandler.getInstance().triggerSelectObject();
	}

	/**
	 * Opens the view of the face of the wall edge nearest the point, on the point's side: the face
	 * is seen from there, its x axis to the right.
	 */
	private void openSurface(Vector2 point) {
		Wall wall = null;
		Edge nearest = null;
		for (WorldObject object : actors.keySet())
			if (object instanceof Wall candidate)
				for (Edge edge : candidate.getPerimeter().getEdges())
					if (nearest == null || edge.projectPoint(point).dst(point) < nearest.projectPoint(point).dst(point)) {
						nearest = edge;
						wall = candidate;
					}
		if (nearest == null)
			return;
		boolean left = nearest.getV1().cpy().sub(nearest.getV0()).crs(point.cpy().sub(nearest.getV0())) > 0;
		Vector2 a = left ? nearest.getV1() : nearest.getV0();
		Vector2 b = left ? nearest.getV0() : nearest.getV1();
		float height = ProjectManager.getManager().getCurrentScene().findFragment(nearest).map(WallFragment::getHeight)
				.orElse(wall.getHeight());
		Vector3 bottomA = new Vector3(a, 0).mul(sceneToWorld);
		Vector3 bottomB = new Vector3(b, 0).mul(sceneToWorld);
		Surface surface = new Surface(bottomA, new Vector3(a, height).mul(sceneToWorld),
				new Vector3(b, height).mul(sceneToWorld), bottomB, SCALE);
		wall.setSelectedSurface(Direction.fromVector(bottomB.sub(bottomA).crs(Vector3.Y)));
		ToolControlHandler.getInstance().triggerSelectObject();
		WallScreen.getInstance().getController().setSurface(surface);
		Gdx.app.postRunnable(() -> Scene.game.setScreen(WallScreen.getInstance()));
	}

	/** Makes the object the only one selected, or clears the selection. */
	public static void select(WorldObject object) {
		ArrayList<Object> selection = GroupSelection.getInstance().getSelection();
		for (Object selected : selection)
			((WorldObject) selected).setSelected(false);
		selection.clear();
		if (object != null) {
			object.setSelected(true);
			selection.add(object);
		}
	}

	/**
	 * With the selection tool, selects the object clicked (or nothing) and drags it when it may move;
	 * on release the controller moves its world object.
	 */
	public static class ObjectDragListener extends ActorInputListener {
		private final ScreenController<Object2D> controller;
		private final Vector2 last = new Vector2();
		private Object2D dragged;

		public ObjectDragListener(ScreenController<Object2D> controller) {
			this.controller = controller;
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			if (button != Buttons.LEFT || ToolControlHandler.getInstance().getActiveTool() != DesignTools.SELECT_Objects)
				return false;
			Actor target = event.getTarget();
			WorldObject object = target instanceof Object2D actor ? actor.getWorldObject() : null;
			select(object);
			dragged = object != null && object.isMoveable() && !object.isStaticobject() ? (Object2D) target : null;
			last.set(event.getStageX(), event.getStageY());
			return true;
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			if (dragged == null)
				return;
			dragged.moveBy(event.getStageX() - last.x, event.getStageY() - last.y);
			last.set(event.getStageX(), event.getStageY());
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			if (dragged != null)
				controller.updateWorldObject(dragged);
			dragged = null;
		}
	}

	/**
	 * The plan's mouse and keys. Drawing a wall: a click per corner; a click on the first corner
	 * closes the wall, the right button or ENTER ends it open, ESCAPE drops it.
	 */
	private class PlanListener extends ObjectDragListener {
		PlanListener() {
			super(RoomController.this);
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			Vector2 point = new Vector2(event.getStageX(), event.getStageY());
			switch (ToolControlHandler.getInstance().getActiveTool()) {
			case DRAW_WALL:
				if (button == Buttons.RIGHT)
					endWall(false);
				else if (wallPoints.size() > 2 && point.dst(wallPoints.get(0)) < 10 * pixel())
					endWall(true);
				else
					wallPoints.add(point);
				return true;
			case SELECT_SURFACE:
				openSurface(point);
				return true;
			default:
				return super.touchDown(event, x, y, pointer, button);
			}
		}

		@Override
		public boolean mouseMoved(InputEvent event, float x, float y) {
			mouse.set(event.getStageX(), event.getStageY());
			return false;
		}

		@Override
		public boolean keyUp(InputEvent event, int keycode) {
			if (wallPoints.isEmpty())
				return false;
			if (keycode == Keys.ENTER)
				endWall(false);
			else if (keycode == Keys.ESCAPE) {
				wallPoints.clear();
				ToolControlHandler.getInstance().triggerSelectObject();
			}
			return true;
		}
	}
}
