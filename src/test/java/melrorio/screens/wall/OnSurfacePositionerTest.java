/*
 * Drives the room plan and the wall-face editor end to end in the live scene window. It puts a 3 m
 * wall and a cabinet into an empty plan, clicks the wall with the surface-selection tool to open
 * the wall screen, selects the cabinet on the face, then clicks beside it to show the positioner's
 * distance field. It types a new distance through synthesized SWT key events, confirms it with the
 * UI button, and checks both the 2D face object and the cabinet's 3D world position. The shell
 * field and the click, send, frames, emptyScene and cabinet helpers all come from the static
 * import of RoomControllerTest.
 */
package melrorio.screens.wall;

import static melrorio.screens.room.RoomControllerTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import dressing.handlers.gdx.ToolControlHandler;
import dressing.model.ProjectManager;
import dressing.ui.parts.SceneWindow;
import melrorio.object3d.Object2D;
import melrorio.object3d.WorldObject;
import melrorio.scenes.Scene;
import melrorio.screens.room.RoomController;

class OnSurfacePositionerTest {

	/**
	 * Converts a stage point to screen pixels and clicks there; the point is copied because
	 * libGDX's stageToScreenCoordinates overwrites the vector it is given, and each coordinate is
	 * rounded to the nearest whole pixel.
	 */
	private static void clickAt(Stage stage, Vector2 point) {
		Vector2 screen = stage.stageToScreenCoordinates(point.cpy());
		click(Math.round(screen.x), Math.round(screen.y));
	}

	private static TextButton button(Group group) {
		for (Actor actor : group.getChildren()) {
			// Depth-first search in child order: a TextButton is returned as is, a nested Group is
			// searched recursively, and any other actor gives null so the loop moves on.
			TextButton button = actor instanceof TextButton found ? found : actor instanceof Group inner ? button(inner) : null;
			if (button != null)
				return button;
		}
		// Reached only when no TextButton exists anywhere under the group.
		return null;
	}

	@Test
	void anObjectIsPlacedAtTheDistanceTypedFromAnEdgeOfTheWallFace() throws Exception {
		shell = SceneWindow.open();
		try {
			frames(10);
			emptyScene();
			RoomController plan = RoomController.getInstance();
			plan.reloadActors();
			// a 3 m wall along x; the cabinet stands against its face towards -z
			plan.addActor(plan.createWall(new ArrayList<>(List.of(new Vector2(), new Vector2(30000, 0))), false, 2.5f, 0.1f));
			WorldObject cabinet = cabinet();
			cabinet.setRealWorldPosition(new Vector3(1.5f, 0.36f, -0.28f));
			plan.addActor(cabinet);
			// Centring the camera on the wall's midpoint puts the click at (15000, 1000) on
			// screen, just off the wall's axis.
			plan.getStage().getCamera().position.set(15000, 0, 0);
			plan.getStage().getCamera().update();
			ToolControlHandler.getInstance().selectTool("SELECT_SURFACE");
			clickAt(plan.getStage(), new Vector2(15000, 1000));
			frames(2);
			// The surface click must have switched the game to the wall screen before the face
			// controller is used.
			assertSame(WallScreen.getInstance(), Scene.game.getScreen());

			SurfaceController face = SurfaceController.getInstance();
			Object2D front = face.getObject(cabinet);
			// On the face, the cabinet's front starts at 12000, which the positioner later shows
			// as 1200 mm.
			assertTrue(new Vector2(12000, 0).epsilonEquals(front.getX(), front.getY(), 0.1f));
			// Face height 3600 matches the cabinet's world height of 0.36 m, so this click lands
			// on the cabinet and selects it.
			clickAt(face.getStage(), new Vector2(15000, 3600));
			assertTrue(cabinet.isSelected());
			// With the cabinet selected, a click on empty face to its left opens the positioner,
			// pre-filled with the front's distance from the face edge.
			clickAt(face.getStage(), new Vector2(6000, 3600));
			OnSurfacePositioner positioner = OnSurfacePositioner.getPositioner();
			assertEquals("1200", positioner.tf.getText());
			// END moves the caret to the end of the field so that the four backspaces below erase
			// all of "1200".
			send(SWT.KeyDown, 0, 0, SWT.END);
			send(SWT.KeyUp, 0, 0, SWT.END);
			for (char key : "\b\b\b\b500".toCharArray()) {
				org.eclipse.swt.widgets.Event event = new org.eclipse.swt.widgets.Event();
				event.character = key;
				event.keyCode = key == '\b' ? SWT.BS : key;
				// Each key goes to the shell's first child, and one frame is rendered per key so
				// that the scene loop handles it before the next key.
				shell.getChildren()[0].notifyListeners(SWT.KeyDown, event);
				shell.getChildren()[0].notifyListeners(SWT.KeyUp, event);
				frames(1);
			}
			assertEquals("500", positioner.tf.getText());
			// Toggling the first button in the UI tree fires its change event, and that applies
			// the typed distance.
			button(face.getUIStage().getRoot()).toggle();
			// Face x runs against world x on this face: moving the front from 1200 mm to 500 mm
			// shifts the cabinet by +0.7 m, from 1.5 to 2.2, while y and z stay the same.
			assertEquals(5000, front.getX(), 1);
			assertTrue(new Vector3(2.2f, 0.36f, -0.28f).epsilonEquals(cabinet.getRealWorldPosition(), 1e-3f));
		} finally {
			// Disposed in finally so that a failed assertion still closes the window.
			shell.dispose();
		}
	}
}
