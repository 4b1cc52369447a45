/*
 * Drives the move tool on the 2D plan. With a cabinet selected, two clicks give the direction and
 * distance, and the measure window opens showing about 1000 mm. The distance is changed to 250 and
 * confirmed. The cabinet must then have moved 0.25 m toward -z, and the active tool must be back
 * to selection.
 */
package melrorio.Commun;

import static melrorio.screens.room.RoomControllerTest.*;
import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Spinner;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import dressing.controller.tools.DesignTools;
import dressing.handlers.gdx.ToolControlHandler;
import dressing.ui.parts.SceneWindow;
import dressing.ui.util.MeasureLineWidow;
import melrorio.object3d.WorldObject;
import melrorio.screens.room.RoomController;

class Object2DMoverTest {

	@Test
	void twoClicksGiveTheWayAndTheDistanceTypedMovesTheSelection() throws Exception {
		// shell is the field statically imported from RoomControllerTest, assigned here for its
		// helpers.
		shell = SceneWindow.open();
		try {
			frames(10);
			emptyScene();
			RoomController plan = RoomController.getInstance();
			plan.reloadActors();
			// The camera is put at the origin so that the plan points map to known screen pixels.
			plan.getStage().getCamera().position.setZero();
			plan.getStage().getCamera().update();
			WorldObject cabinet = cabinet();
			plan.addActor(cabinet);
			RoomController.select(cabinet);
			Vector3 before = cabinet.getRealWorldPosition().cpy();
			ToolControlHandler.getInstance().selectTool("DRAG_OBJECTS");
			// about a metre to the north, from the clicks to the screen's pixels
			for (Vector2 point : new Vector2[] { new Vector2(0, -3000), new Vector2(0, 7000) }) {
				Vector2 screen = plan.getStage().stageToScreenCoordinates(point);
				click(Math.round(screen.x), Math.round(screen.y));
			}
			MeasureLineWidow window = MeasureLineWidow.getInstance();
			SceneWindow.runUntil(() -> window.getShell().isVisible());
			// The distance spinner is reached by position: the second control of the first
			// composite inside the shell's first child.
			Spinner distance = (Spinner) ((Composite) ((Composite) window.getShell().getChildren()[0]).getChildren()[0]).getChildren()[1];
			// Within 50 mm of 1000, since the clicks are rounded to whole pixels.
			assertEquals(1000, distance.getSelection(), 50);
			distance.setSelection(250);
			// The default button is sent Selection by hand to confirm.
			window.getShell().getDefaultButton().notifyListeners(SWT.Selection, new Event());
			assertFalse(window.getShell().isVisible());
			// the plan's north is the world's -z
			assertTrue(before.add(0, 0, -0.25f).epsilonEquals(cabinet.getRealWorldPosition(), 1e-3f),
					cabinet.getRealWorldPosition().toString());
			frames(2);
			// Two frames later the tool has gone back to selecting objects.
			assertEquals(DesignTools.SELECT_Objects, ToolControlHandler.getInstance().getActiveTool());
		} finally {
			shell.dispose();
		}
	}
}
