/*
 * Saves a room into a temporary project folder and reads it back. The test opens the scene window
 * and a project in that folder, draws a closed wall, and places a catalogue cabinet and a design
 * object. It then changes a material, two positions, a handle rotation and a facade model, and
 * runs the articles export handler. Reopening the same folder and loading the room must give back
 * three objects that carry each edited value. The finally block reopens the default workspace
 * project and disposes the window.
 */
package dressing.model;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.math.Vector2;
import com.gardaria.zaldalix.parametric_model.api.core.ParametricModel;
import com.gardaria.zaldalix.parametric_model.api.core.ParametricModelService;
import com.badlogic.gdx.math.Vector3;

import dressing.config.WorkspaceConfiguration;
import dressing.config.persistence.ResourceManagers;
import dressing.handlers.AddMechanicDesignHandler;
import dressing.handlers.ExportArticleshandler;
import dressing.ui.palette.PaletteItem;
import dressing.ui.parts.SceneWindow;
import melrorio.object3d.KitchenElement;
import melrorio.object3d.ModeledObject;
import melrorio.object3d.Wall;
import melrorio.object3d.WorldObject;
import melrorio.screens.room.RoomController;
import melrorio.shaders.PbrMaterial;

class ZaldaLixProjectTest {

	/**
	 * Wraps catalogue data in a palette item, the form addToKitchen receives for both a mechanic
	 * design and a design object.
	 */
	private static PaletteItem item(Object data) {
		PaletteItem item = new PaletteItem("item");
		item.setData(data);
		return item;
	}

	@Test
	void theSavedRoomItsDesignsAndItsModelsComeBackWhereTheyStood(@TempDir File folder) throws Exception {
		Shell shell = SceneWindow.open();
		ProjectManager manager = ProjectManager.getManager();
		try {
			manager.openProject(folder.getPath());
			ModelProvider.loadCatalogue();
			RoomController plan = RoomController.getInstance();
			List<Vector2> corners = List.of(new Vector2(0, 0), new Vector2(30000, 0), new Vector2(30000, 20000), new Vector2(0, 20000));
			plan.addActor(plan.createWall(new ArrayList<>(corners), true, 2.5f, 0.1f));
			AddMechanicDesignHandler.addToKitchen(item(ResourceManagers.getIntance().getModelroot().getClasses().getDesignClasse()
					.get(0).getCategorie().get(0).getMechanicdesign().get(0)), null);
			AddMechanicDesignHandler.addToKitchen(item(ModelProvider.getDesignObjects().get(0)), null);
			List<WorldObject> room = manager.getCurrentScene().getObjects();
			// The scene is polled until it holds the wall and both added items, which fixes the
			// indexes 0, 1 and 2 used below.
			SceneWindow.runUntil(() -> room.size() == 3);
			PbrMaterial oak = new PbrMaterial("chene");
			oak.setAlbedoPath("/textures/chene.png");
			((Wall) room.get(0)).setMaterial(oak);
			KitchenElement cabinet = (KitchenElement) room.get(1);
			cabinet.setRealWorldPosition(new Vector3(1, 0.36f, -0.5f));
			cabinet.getDoorHandles().values().iterator().next().setRotation(45);
			Piece2D door = cabinet.getDesignObject().getListPieces().stream().filter(piece -> piece.getPiecetype().isFacade())
					.findFirst().get();
			// A copy of the first parametric model is attached to the cabinet's first facade
			// piece, and the reloaded facade model is looked up by that piece's ID.
			ParametricModel model = new ParametricModelService().getAll().get(0).cpy();
			cabinet.addFacadeConfiguration(door.getID(), model);
			room.get(2).setRealWorldPosition(new Vector3(2, 0.9f, -1.5f));
			new ExportArticleshandler().execute(shell);

			// Reopening the folder and loading the room gives the scene a fresh object list, while
			// room still holds the objects from before, which the last checks compare with back.
			manager.openProject(folder.getPath()).loadRoom();
			List<WorldObject> back = manager.getCurrentScene().getObjects();
			assertEquals(3, back.size());
			assertEquals(corners, ((Wall) back.get(0)).getPerimeter().getVertices());
			assertTrue(((Wall) back.get(0)).getPerimeter().isClosed());
			assertEquals(oak, ((Wall) back.get(0)).getMaterial());
			assertEquals("/textures/chene.png", ((Wall) back.get(0)).getPerimeter().getTexture().getPath());
			KitchenElement element = (KitchenElement) back.get(1);
			assertEquals(new Vector3(1, 0.36f, -0.5f), element.getRealWorldPosition());
			assertEquals(List.of(element.getDesignObject()), manager.getCurrentKitchen().getChilds());
			assertEquals("Caisson bas", element.getDesignObject().getName());
			assertEquals(45, element.getDoorHandles().values().iterator().next().getRotation());
			assertEquals(model, element.getFacadeModel(door.getID()));
			assertFalse(element.getDesignObject().getListPieces().isEmpty());
			assertEquals(((ModeledObject) room.get(2)).getUuid(), ((ModeledObject) back.get(2)).getUuid());
			assertEquals(new Vector3(2, 0.9f, -1.5f), back.get(2).getRealWorldPosition());
			assertEquals(room.get(2).getRealWorldDimension().xyz(), back.get(2).getRealWorldDimension().xyz());
		} finally {
			// The manager is switched back to the workspace's default project so it is not left on
			// the temporary folder once the test ends.
			manager.openProject(WorkspaceConfiguration.getProjectsPath() + File.separator + "projet");
			shell.dispose();
		}
	}
}
