/*
 * Exports a room with one wall and one cabinet through ExportSceneHandler, then reads the written
 * scene.json back. It checks that the file lists three models, that each has exactly one instance,
 * and that each model file loads with at least one mesh. The scene comes from the
 * RoomControllerTest helpers, so emptyScene runs before any actor is added. The shell from
 * SceneWindow.open stays alive until the file appears.
 */
package dressing.handlers.gdx;

import static melrorio.screens.room.RoomControllerTest.cabinet;
import static melrorio.screens.room.RoomControllerTest.emptyScene;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;
import com.badlogic.gdx.math.Vector2;

import dressing.model.ProjectManager;
import dressing.ui.parts.SceneWindow;
import melrorio.screens.room.RoomController;

class ExportSceneHandlerTest {

	@Test
	void theRoomIsWrittenAsObjFilesWithTheSceneOfTheirInstances() throws Exception {
		Shell shell = SceneWindow.open();
		try {
			emptyScene();
			RoomController plan = RoomController.getInstance();
			plan.addActor(plan.createWall(new ArrayList<>(List.of(new Vector2(), new Vector2(30000, 0), new Vector2(30000, 20000))),
					false, 2.5f, 0.1f));
			plan.addActor(cabinet());
			File scene = new File(ProjectManager.getManager().getCurrentProject().getProjectDirectory(), "scene3d/scene.json");
			// Deleting the earlier file lets the wait below treat a non-empty length as a sign
			// that this run has written it, since File.length gives 0 for a missing file.
			scene.delete();
			new ExportSceneHandler().execute(shell);
			// The export is not assumed finished when execute returns, so the display loop keeps
			// running until the file has content.
			SceneWindow.runUntil(() -> scene.length() > 0);

			JSONArray models = (JSONArray) new JSONParser().parse(Files.readString(scene.toPath()));
			assertEquals(3, models.size());
			for (Object entry : models) {
				JSONObject model = (JSONObject) entry;
				assertEquals(1, ((JSONArray) model.get("instances")).size());
				// The model field is loaded as an absolute path, so the export has to write
				// absolute model paths for this to pass.
				Model read = new ObjLoader().loadModel(Gdx.files.absolute((String) model.get("model")));
				assertFalse(read.meshes.isEmpty());
				read.dispose();
			}
		} finally {
			shell.dispose();
		}
	}
}
