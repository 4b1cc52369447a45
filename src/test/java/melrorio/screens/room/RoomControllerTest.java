/*
 * Drives the room plan through its canvas as a user would. SWT mouse and key events go to the
 * shell's first child, and the test waits a few rendered frames after each so the plan, its tools
 * and the 3D room take them in. One shell, the tool handler and the plan controller are shared by
 * all tests. Before each test the select tool is chosen, the scene is emptied, the plan's actors
 * are reloaded and its camera goes back to the origin. Screen pixels times the camera zoom give
 * plan units, and 10000 units make a metre.
 */
package melrorio.screens.room;

import static dressing.ui.Dialogs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.ScreenUtils;

import dressing.config.WorkspaceConfiguration;
import dressing.config.persistence.ResourceManagers;
import dressing.controller.tools.DesignTools;
import dressing.events.EventDriver;
import dressing.handlers.gdx.ToolControlHandler;
import dressing.handlers.reporting.GenerateKitchenReportHandler;
import dressing.model.MechanicDesignCreator;
import dressing.model.ProjectManager;
import dressing.ui.parts.SceneWindow;
import melrorio.Commun.Fleche;
import melrorio.Commun.MeasuresTaker;
import melrorio.object3d.Object2D;
import melrorio.object3d.Object3D;
import melrorio.object3d.Wall;
import melrorio.object3d.WorldObject;
import melrorio.object3d.WorldObjectFactory;
import melrorio.scenes.Scene;
import melrorio.scenes.SceneEvent;
import melrorio.screens.room3d.Room3DController;
import melrorio.screens.wall.Wall2D;

/** The plan as a user drives it: the mouse and keys on the scene's canvas, the tools' commands. */
public class RoomControllerTest {
	/**
	 * Opened once for the whole class and read by send to find the canvas.
	 */
	public static Shell shell;
	static final ToolControlHandler TOOLS = ToolControlHandler.getInstance();
	static final RoomController PLAN = RoomController.getInstance();

	@BeforeAll
	static void open() {
		shell = SceneWindow.open();
		// Ten frames let the window start rendering before the first test sends events.
		frames(10);
	}

	@AfterAll
	static void close() {
		shell.dispose();
	}

	/** The scene of the project open (the one of the workspace if none is), emptied. */
	public static Scene emptyScene() {
		// Opens the workspace's projet folder only when no project is open, so an already open
		// project is kept.
		if (ProjectManager.getManager().getCurrentProject() == null)
			ProjectManager.getManager().openProject(WorkspaceConfiguration.getProjectsPath() + "/projet");
		ProjectManager.getManager().getCurrentScene().getObjects().clear();
		return ProjectManager.getManager().getCurrentScene();
	}

	@BeforeEach
	void emptyRoom() {
		TOOLS.selectTool("SELECT_Objects");
		emptyScene();
		// The plan reloads its actors from the emptied scene. The camera returns to the origin so
		// the window centre maps to plan point (0, 0), which the expected positions in the tests
		// assume.
		PLAN.reloadActors();
		PLAN.getStage().getCamera().position.setZero();
		PLAN.getStage().getCamera().update();
	}

	/** Sends the canvas a mouse or key event and runs the frames that take it. */
	public static void send(int type, int x, int y, int button) {
		Event event = new Event();
		event.x = x;
		event.y = y;
		event.button = button;
		// The last argument means the button for mouse events, the key code for key events and the
		// notch count for wheel events.
		event.keyCode = type == SWT.KeyDown || type == SWT.KeyUp ? button : 0;
		event.count = type == SWT.MouseVerticalWheel ? button : 0;
		Control canvas = shell.getChildren()[0];
		canvas.notifyListeners(type, event);
		// Two frames let the render loop consume the event before the caller asserts anything.
		frames(2);
	}

	public static void frames(int count) {
		// The frame id only grows, so this waits until count more frames have been rendered.
		long frame = Gdx.graphics.getFrameId();
		SceneWindow.runUntil(() -> Gdx.graphics.getFrameId() >= frame + count);
	}

	public static void click(int x, int y) {
		// The move puts the pointer over the point first, then comes a left press and release.
		send(SWT.MouseMove, x, y, 0);
		send(SWT.MouseDown, x, y, 1);
		send(SWT.MouseUp, x, y, 1);
	}

	/** The shipped base cabinet, built and made a room object. */
	public static WorldObject cabinet() throws Exception {
		return cabinet(0);
	}

	/** The first cabinet of the shipped group (0 the base cabinets, 1 the wall cabinets), built and made a room object. */
	public static WorldObject cabinet(int group) throws Exception {
		// The shipped definition is deep-copied with EcoreUtil.copy, so constructing the object
		// works on the copy and not on the resource's own object.
		return WorldObjectFactory.getFactory().createObjectFromDefinition(MechanicDesignCreator.getInstance().constructObject(
				EcoreUtil.copy(ResourceManagers.getIntance().getModelroot().getClasses().getDesignClasse().get(0)
						.getCategorie().get(group).getMechanicdesign().get(0)), MechanicDesignCreator.create));
	}

	private static float zoom() {
		// Plan units per screen pixel, used to turn pixel offsets into expected plan lengths.
		return ((OrthographicCamera) PLAN.getStage().getCamera()).zoom;
	}

	@Test
	void wallsDrawnOnThePlanStandInTheRoomAndTheReportNeedsIt() {
		int cx = Gdx.graphics.getWidth() / 2, cy = Gdx.graphics.getHeight() / 2;
		TOOLS.selectTool("DRAW_WALL");
		// Three left clicks give two wall edges. The right click ends the drawing, and the select
		// tool comes back.
		click(cx - 100, cy + 50);
		click(cx + 100, cy + 50);
		click(cx + 100, cy - 50);
		send(SWT.MouseDown, cx, cy, 3);
		send(SWT.MouseUp, cx, cy, 3);
		assertEquals(DesignTools.SELECT_Objects, TOOLS.getActiveTool());
		Wall wall = (Wall) ProjectManager.getManager().getCurrentScene().getObjects().get(0);
		float height = ProjectManager.getManager().getCurrentScene().getPreferences().getWallHeight();
		assertEquals(2, wall.getPerimeter().getEdges().size());
		// The first edge spans 200 pixels, so its plan length is 200 times the zoom.
		assertEquals(200 * zoom(), wall.getPerimeter().getEdges().get(0).getV1().x - wall.getPerimeter().getEdges().get(0).getV0().x, 1);
		assertEquals(6, ((Wall2D) PLAN.getObject(wall)).getSides().size());
		// The report cannot run before the orbit view is opened, and it can run afterwards.
		assertFalse(new GenerateKitchenReportHandler().canExecute());

		TOOLS.selectTool("ORBITVIEW");
		frames(2);
		assertTrue(new GenerateKitchenReportHandler().canExecute());
		List<Object3D> fragments = Room3DController.getInstance().getObjects();
		assertEquals(2, fragments.size());
		BoundingBox first = fragments.get(0).getEffectiveBoundingBox();
		assertEquals(height, first.getHeight(), 1e-3);
		// Dividing by 10000 turns plan units into metres, and 0.1 m is the wall depth here.
		assertEquals(200 * zoom() / 10000, first.getWidth(), 1e-3);
		assertEquals(0.1f, first.getDepth(), 1e-3);
		// The edge runs from -100 to +100 pixels around the centre, so x is 0. It lies 50 pixels
		// below the centre, which maps to +z, and half of the 0.1 m thickness is added.
		assertTrue(new Vector3(0, height / 2, 50 * zoom() / 10000 + 0.05f).epsilonEquals(first.getCenter(new Vector3()), 1e-2f),
				first.getCenter(new Vector3()).toString());
	}

	@Test
	void aDroppedCabinetIsShownInThePlanAndTheRoomAndMovedWithTheMouse() throws Exception {
		int cx = Gdx.graphics.getWidth() / 2, cy = Gdx.graphics.getHeight() / 2;
		WorldObject cabinet = cabinet();
		PLAN.dropActor(cabinet, cx, cy);
		Object2D actor = PLAN.getObject(cabinet);
		// Dropped at the window centre, the cabinet stands at the plan origin with its centre 0.36
		// m up. Its footprint of 6000 by 5600 plan units is 0.6 by 0.56 m.
		assertTrue(new Vector3(0, 0.36f, 0).epsilonEquals(cabinet.getRealWorldPosition(), 1e-2f));
		assertEquals(6000, actor.getWidth(), 1);
		assertEquals(5600, actor.getHeight(), 1);

		send(SWT.MouseMove, cx, cy, 0);
		send(SWT.MouseDown, cx, cy, 1);
		send(SWT.MouseMove, cx + 40, cy - 20, 0);
		send(SWT.MouseUp, cx + 40, cy - 20, 1);
		assertTrue(cabinet.isSelected());
		// Dragging 40 pixels right and 20 pixels up moves the cabinet towards +x and -z, each
		// pixel worth zoom / 10000 m.
		Vector3 moved = new Vector3(40 * zoom() / 10000, 0.36f, -20 * zoom() / 10000);
		assertTrue(moved.epsilonEquals(cabinet.getRealWorldPosition(), 1e-2f), cabinet.getRealWorldPosition().toString());

		TOOLS.selectTool("ORBITVIEW");
		frames(2);
		Object3D instance = Room3DController.getInstance().getObject(cabinet);
		// The box centre of the 3D instance follows the move made on the plan.
		assertTrue(moved.epsilonEquals(instance.getEffectiveBoundingBox().getCenter(new Vector3()), 1e-2f));
	}

	@Test
	void theTapeMeasuresFromTheWallCornersItsArrowsAreEditedAndItEndsWithF1() throws Throwable {
		int cx = Gdx.graphics.getWidth() / 2, cy = Gdx.graphics.getHeight() / 2;
		PLAN.addActor(PLAN.createWall(new ArrayList<>(List.of(new Vector2(), new Vector2(40 * zoom(), 0))), false, 2.5f, 0.1f));
		TOOLS.selectTool("MEASURE_DISTANCE");
		click(cx + 4, cy - 2);
		click(cx + 37, cy + 50);
		// CR ends the measurement after its two clicks.
		send(SWT.KeyUp, 0, 0, SWT.CR);
		// green from the corner (cx, cy), taken, to the click, its x put on the wall's end; its length written halfway
		Scene.game.render();
		// The frame buffer counts y from the bottom, hence the height minus cy. The searched 5 by
		// 5 block lies just right of and below the corner on screen.
		byte[] pixels = ScreenUtils.getFrameBufferPixels(cx + 4, Gdx.graphics.getHeight() - cy - 10, 5, 5, false);
		boolean green = false;
		for (int i = 0; i < pixels.length; i += 4)
			green |= pixels[i] == 0 && pixels[i + 1] == -1;
		assertTrue(green);
		// the right button on the arrow opens its editor: 3 mm long, its head at the end only
		Fleche arrow = MeasuresTaker.getInstance().flecheAt(new Vector2());
		// The handler passed to then fills the editor once it opens: 3 in the first spinner, the
		// third button ticked, then Terminer pressed.
		then(window -> {
			set(all(window, Spinner.class).get(0), 3);
			set(all(window, Button.class).get(2), true);
			press(window, "Terminer");
		});
		send(SWT.MouseDown, cx + 20, cy + 25, 3);
		send(SWT.MouseUp, cx + 20, cy + 25, 3);
		// Waits until the editor's changes reach the arrow, which shows as direction 1.
		SceneWindow.runUntil(() -> arrow.getDirection() == 1);
		rethrow();
		// The 3 entered in the spinner is 3 mm, stored as 0.003 m.
		assertEquals(0.003f, arrow.getFlecheSegment().getMeasurement(), 1e-5);
		send(SWT.KeyUp, 0, 0, SWT.F1);
		frames(2);
		assertEquals(DesignTools.SELECT_Objects, TOOLS.getActiveTool());
	}

	@Test
	void theKeysPanThePlanAndTheWheelZoomsIt() {
		OrthographicCamera camera = (OrthographicCamera) PLAN.getStage().getCamera();
		float y = camera.position.y, zoom = camera.zoom;
		int[] events = { 0 };
		EventDriver.getDriver().registerSubscription(SceneEvent.STAGE_CAMERA_CHANGED.name(), event -> events[0]++);
		send(SWT.KeyDown, 0, 0, 'z');
		frames(3);
		send(SWT.KeyUp, 0, 0, 'z');
		// Holding z for three frames pans the camera up the plan.
		assertTrue(camera.position.y > y);
		// the overlays follow the camera as it pans
		assertTrue(events[0] > 0);
		// a second key pressed while the first is held pans in the same loop, one step a frame
		send(SWT.KeyDown, 0, 0, 'z');
		send(SWT.KeyDown, 0, 0, 'd');
		events[0] = 0;
		long frame = Gdx.graphics.getFrameId();
		frames(4);
		// The bound allows one camera event per elapsed frame, plus one.
		assertTrue(events[0] <= Gdx.graphics.getFrameId() - frame + 1, events[0] + " pans");
		send(SWT.KeyUp, 0, 0, 'd');
		send(SWT.KeyUp, 0, 0, 'z');
		events[0] = 0;
		send(SWT.MouseMove, 200, 150, 0);
		send(SWT.MouseVerticalWheel, 200, 150, 1);
		// One wheel notch scales the zoom by 0.9 and raises exactly one camera event.
		assertEquals(zoom * 0.9f, camera.zoom, 1e-3);
		assertEquals(1, events[0]);
		// the wheel before any mouse move zooms toward the pointer
		assertTrue(new CameraController(new OrthographicCamera(400, 300)).scrolled(0, 1));
	}
}
