/*
 * Checks the view cube. A camera framed on a 4 x 2.5 x 3 m room is handed to the selector, and
 * each chevron is toggled and a few frames drawn. The camera must then look along the expected
 * axis at an unchanged distance from the room's centre. Two chevrons pressed together must run in
 * order, and drawing a cube whose face images are absent must not throw.
 */
package gdx.app.camera;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;

import dressing.config.WorkspaceConfiguration;
import dressing.ui.parts.SceneWindow;
import melrorio.screens.room3d.MouseOnlyCameraController;
import melrorio.ui.InMemorySkinService;

class CameraViewSelectorTest {

	/**
	 * Toggles the selector's button whose style is the named skin style.
	 */
	private static void press(CameraViewSelector selector, String style) {
		ImageButtonStyle wanted = InMemorySkinService.getInstance().getSkin().get(style, ImageButtonStyle.class);
		for (Actor actor : selector.getUiComponent().getChildren())
			if (actor instanceof ImageButton button && button.getStyle() == wanted)
				button.toggle();
	}

	@Test
	void eachChevronTurnsTheCubeAndTheRoomIsSeenFromThatSide() throws Exception {
		Shell shell = SceneWindow.open();
		try {
			PerspectiveCamera camera = new PerspectiveCamera(45, 400, 300);
			MouseOnlyCameraController controller = new MouseOnlyCameraController(camera);
			controller.frame(new BoundingBox(new Vector3(0, 0, -3), new Vector3(4, 2.5f, 0)));
			// (2, 1.25, -1.5) is the centre of the framed box; the distance to it must survive
			// every turn.
			float distance = camera.position.dst(2, 1.25f, -1.5f);
			CameraViewSelector selector = new CameraViewSelector();
			selector.setCameraController(controller);
			OrthographicCamera screen = new OrthographicCamera(400, 300);
			// A negative near plane widens the depth range this orthographic view can show.
			screen.near = -100;
			screen.update();
			// The expected directions build on one another: up looks along -y, down returns to -z,
			// left looks along -x, right returns to -z, and right again looks along +x.
			Vector3[] seen = { new Vector3(0, -1, 0), new Vector3(0, 0, -1), new Vector3(-1, 0, 0), new Vector3(0, 0, -1),
					new Vector3(1, 0, 0) };
			String[] pressed = { "up-chevron", "down-chevron", "left-chevron", "right-chevron", "right-chevron" };
			for (int i = 0; i < seen.length; i++) {
				press(selector, pressed[i]);
				// Four frames are drawn for each turn before the direction is checked.
				for (int frame = 0; frame < 4; frame++)
					selector.draw(screen, 400);
				assertTrue(seen[i].epsilonEquals(camera.direction, 1e-4f), pressed[i] + " " + camera.direction);
				assertEquals(distance, camera.position.dst(2, 1.25f, -1.5f), 1e-4);
			}
			// two turns clicked at once run in the order clicked
			press(selector, "up-chevron");
			press(selector, "left-chevron");
			// Eight frames for the two turns queued together.
			for (int frame = 0; frame < 8; frame++)
				selector.draw(screen, 400);
			assertTrue(new Vector3(0, 0, -1).epsilonEquals(camera.direction, 1e-4f), camera.direction.toString());
			// the cube is drawn with its face images missing
			String folder = WorkspaceConfiguration.TEXTURES_FOLDER;
			// TEXTURES_FOLDER is a static, so it is pointed at an empty temporary folder and
			// restored in finally, leaving later tests the real one.
			WorkspaceConfiguration.TEXTURES_FOLDER = Files.createTempDirectory("faces").toString();
			try {
				new CameraViewSelector().draw(screen, 400);
			} finally {
				WorkspaceConfiguration.TEXTURES_FOLDER = folder;
			}
		} finally {
			shell.dispose();
		}
	}
}
