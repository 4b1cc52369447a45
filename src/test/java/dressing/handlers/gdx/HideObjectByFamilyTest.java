/*
 * Drives HideObjectByFamily through a command whose single mode parameter names what to hide, show
 * or freeze. It checks the effects on the selection, on hit-testing in the plan, on the pixels and
 * mesh parts of the 3D room, and on dragging. The modes haut, bas, HideFacades and freezeBas are
 * run in pairs, the second run undoing the first, which leaves the shared scene as it was. The
 * window opens once for the whole class, and every test shares the plan and tool singletons.
 */
package dressing.handlers.gdx;

import static melrorio.screens.room.RoomControllerTest.*;
import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.IParameterValues;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.commands.Parameterization;
import org.eclipse.swt.SWT;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ScreenUtils;

import dressing.ui.parts.SceneWindow;
import melrorio.Commun.GroupSelection;
import melrorio.fabs3d.WoodCovering;
import melrorio.object3d.WorldObject;
import melrorio.scenes.Scene;
import melrorio.screens.room.RoomController;
import melrorio.screens.room3d.Room3DController;

class HideObjectByFamilyTest {

	/**
	 * Describes the parameter under the id the handler is given its mode by. Values are supplied
	 * directly through Parameterization, so no value list is offered.
	 */
	private static final IParameter MODE = new IParameter() {
		public String getId() {
			return "dressing.commandparameter.view.mode.object.type";
		}

		public String getName() {
			return "mode";
		}

		public IParameterValues getValues() {
			return null;
		}

		public boolean isOptional() {
			return false;
		}
	};
	private static final RoomController PLAN = RoomController.getInstance();
	private static final ToolControlHandler TOOLS = ToolControlHandler.getInstance();

	/**
	 * A fresh command is defined on each call so that it carries the MODE parameter. Two frames
	 * then render so the plan and the 3D room show the change before anything is asserted.
	 */
	private static void run(String mode) {
		CommandManager manager = new CommandManager();
		Command command = manager.getCommand("dressing.command.view.mode");
		command.define("mode", null, manager.getCategory("view"), new IParameter[] { MODE });
		new HideObjectByFamily().execute(
				new ParameterizedCommand(command, new Parameterization[] { new Parameterization(MODE, mode) }));
		frames(2);
	}

	@BeforeAll
	static void open() {
		// shell and frames are static members reached through the RoomControllerTest wildcard
		// import. Ten frames let the window settle before any test runs.
		shell = SceneWindow.open();
		frames(10);
	}

	@AfterAll
	static void close() {
		shell.dispose();
	}

	@Test
	void hidesTheSelectionAndShowsItAgain() {
		// Only selected joins the group selection, so other shows that the selected mode leaves
		// everything else visible.
		WoodCovering selected = new WoodCovering(), other = new WoodCovering();
		GroupSelection.getInstance().getSelection().add(selected);
		try {
			run("selected");
			assertTrue(selected.isHidden());
			assertFalse(other.isHidden());
			run("showhidden");
			assertFalse(selected.isHidden());
		} finally {
			// Clearing the singleton selection keeps it from reaching later tests.
			GroupSelection.getInstance().getSelection().clear();
		}
	}

	/** The pixels of the 3D room other than its background. */
	private static int drawn() {
		Scene.game.render();
		byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
		int count = 0;
		// Steps 4 bytes per pixel and counts a pixel when its red and blue channels together
		// differ from the background values by more than 6, ignoring green and alpha. For example,
		// red 217 and blue 233 give 0 + 3 = 3, so that pixel counts as background.
		for (int i = 0; i < pixels.length; i += 4)
			count += Math.abs((pixels[i] & 0xff) - 217) + Math.abs((pixels[i + 2] & 0xff) - 230) > 6 ? 1 : 0;
		return count;
	}

	@Test
	void theWallAndBaseCabinetsAndTheFacadesAreShownOrHiddenInThePlanAndTheRoom() throws Exception {
		TOOLS.selectTool("SELECT_Objects");
		// Emptying the scene and reloading the plan actors removes any actor left by an earlier
		// test.
		emptyScene();
		PLAN.reloadActors();
		WorldObject base = cabinet(0), wall = cabinet(1);
		PLAN.addActor(base);
		PLAN.addActor(wall);
		// on the plan the wall cabinet, put last, lies over the base cabinet; hidden, the mouse reaches the base cabinet
		Vector2 point = PLAN.getObject(wall).getAbsoluteOrigin();
		assertSame(PLAN.getObject(wall), PLAN.getStage().hit(point.x, point.y, true));
		run("haut");
		assertSame(PLAN.getObject(base), PLAN.getStage().hit(point.x, point.y, true));
		// The second run shows the wall cabinets again before the 3D checks.
		run("haut");

		// Moving the wall cabinet up gives each family pixels of its own, which the strict
		// inequalities below need.
		wall.setRealWorldPosition(new Vector3(2, 1.8f, 0));
		TOOLS.selectTool("ORBITVIEW");
		frames(2);
		int both = drawn();
		run("bas");
		int wallOnly = drawn();
		run("haut");
		int none = drawn();
		run("bas");
		run("haut");
		// Hiding bas and then haut must lower the count each time. After both are toggled back,
		// the count must match the first one exactly.
		assertTrue(both > wallOnly && wallOnly > none, both + " " + wallOnly + " " + none);
		assertEquals(both, drawn());

		// HideFacades removes mesh parts from the base cabinet's 3D model, and a second run
		// restores the same number.
		int parts = Room3DController.getInstance().getObject(base).model.meshParts.size;
		run("HideFacades");
		assertTrue(Room3DController.getInstance().getObject(base).model.meshParts.size < parts);
		run("HideFacades");
		assertEquals(parts, Room3DController.getInstance().getObject(base).model.meshParts.size);
	}

	/**
	 * Builds a drag as move, press, move dx pixels right, release. The press and release carry 1
	 * and the moves carry 0.
	 */
	private static void drag(int x, int y, int dx) {
		send(SWT.MouseMove, x, y, 0);
		send(SWT.MouseDown, x, y, 1);
		send(SWT.MouseMove, x + dx, y, 0);
		send(SWT.MouseUp, x + dx, y, 1);
	}

	@Test
	void aFrozenFamilyIsNeitherSelectedNorDraggedTillUnfrozen() throws Exception {
		TOOLS.selectTool("SELECT_Objects");
		emptyScene();
		PLAN.reloadActors();
		// The cabinet is dropped at the screen centre so that the drag starts on it.
		int cx = Gdx.graphics.getWidth() / 2, cy = Gdx.graphics.getHeight() / 2;
		WorldObject base = cabinet(0);
		PLAN.dropActor(base, cx, cy);
		RoomController.select(base);
		// A copy is kept so the comparison is made against the position from before the drag,
		// whatever the returned vector becomes later.
		Vector3 before = base.getRealWorldPosition().cpy();
		// Freezing the base family deselects the already selected cabinet. A 40-pixel drag from
		// its centre then neither selects it nor moves it.
		run("freezeBas");
		assertFalse(base.isSelected());
		drag(cx, cy, 40);
		assertFalse(base.isSelected());
		assertEquals(before, base.getRealWorldPosition());
		// Once unfrozen, the same drag selects the cabinet and moves it to a larger x.
		run("freezeBas");
		drag(cx, cy, 40);
		assertTrue(base.isSelected());
		assertTrue(base.getRealWorldPosition().x > before.x);
	}
}
