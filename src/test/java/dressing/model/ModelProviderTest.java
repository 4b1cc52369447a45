/*
 * Tests ModelProvider against the workspace folders and the shipped catalogue. One test resolves a
 * finish's texture from a file copied into the textures folder. The other opens the "projet"
 * project, runs Startup.earlyStartup with a SceneWindow shell open, and waits for the palettes and
 * then the room to fill before checking the model dropped there. The finally block clears
 * ModelProvider's static materials and design objects and disposes of the shell.
 */
package dressing.model;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import dressing.config.WorkspaceConfiguration;
import dressing.handlers.AddMechanicDesignHandler;
import dressing.ui.Startup;
import dressing.ui.engine3d.SceneTexture.CATEGORY;
import dressing.ui.palette.PaletteGroup;
import dressing.ui.palette.PaletteItem;
import dressing.ui.palette.PaletteProvider;
import dressing.ui.parts.SceneWindow;
import melrorio.object3d.ModeledObject;
import melrorio.object3d.WorldObject;
import param.MaterialTypeInstance;
import param.ParamFactory;

class ModelProviderTest {

	@Test
	void aTextureFileMadeAtAnEarlierStartIsTheFinishsTexture() throws Exception {
		// createTempFile puts a random part between "noyer" and ".png", so the name can't clash
		// with an existing texture; its content is copied from chene.png.
		Path file = Files.createTempFile(Path.of(WorkspaceConfiguration.TEXTURES_FOLDER), "noyer", ".png");
		Files.copy(Path.of(WorkspaceConfiguration.DRESSING_TEXTURES_FOLDER, "chene.png"), file, StandardCopyOption.REPLACE_EXISTING);
		MaterialTypeInstance finish = ParamFactory.eINSTANCE.createMaterialTypeInstance();
		finish.setTexture(file.getFileName().toString());
		// The finish holds only the bare file name, and the scene texture found for it must carry
		// that same name.
		assertEquals(finish.getTexture(), ModelProvider.getMaterialSceneTexture(finish).getName());
	}

	@Test
	void atStartTheShippedCatalogueFillsThePalettesModelsAndTheMaterialsAndAModelGoesIntoTheRoom() throws Exception {
		ProjectManager.getManager().openProject(WorkspaceConfiguration.getProjectsPath() + File.separator + "projet");
		List<PaletteGroup> groups = PaletteProvider.getInstance().getPaletteRoot().getPalettegroupes();
		Shell shell = SceneWindow.open();
		try {
			new Startup().earlyStartup();
			// The 3D models group is the last palette group.
			PaletteGroup models = groups.get(groups.size() - 1);
			// The palettes and the room fill after earlyStartup returns, so the test waits on a
			// condition instead of reading them at once.
			SceneWindow.runUntil(() -> !models.getPalettegroupes().isEmpty());
			PaletteItem fridge = models.getPalettegroupes().get(0).getPaletteitems().get(0);
			assertEquals(List.of("Modèles 3D", "Electroménager", "Refrigerateur"),
					List.of(models.getName(), fridge.getParent().getName(), fridge.getName()));
			assertEquals(CATEGORY.MARBLE, ModelProvider.getSceneTexture(
					ModelProvider.findMaterial(CATEGORY.MARBLE, "blanc").getAlbedoPath()).getCategory());

			AddMechanicDesignHandler.addToKitchen(fridge, null);
			List<WorldObject> room = ProjectManager.getManager().getCurrentScene().getObjects();
			SceneWindow.runUntil(() -> room.stream().anyMatch(ModeledObject.class::isInstance));
			ModeledObject dropped = (ModeledObject) room.stream().filter(ModeledObject.class::isInstance).findFirst().get();
			// Adding to the kitchen places a new object, not the palette item's own data.
			assertNotSame(fridge.getData(), dropped);
			// 0.9 is half of the 1.8 height.
			assertEquals(List.of(0.9f, 1.8f), List.of(dropped.getRealWorldPosition().y, dropped.getRealWorldDimension().y));
			// The dropped object's model is the one ModelProvider holds under its uuid.
			assertSame(ModelProvider.get3DObjectModel(dropped.getUuid()), dropped.getModel());
		} finally {
			ModelProvider.materials.clear();
			ModelProvider.setDesignObjects(new ArrayList<>());
			shell.dispose();
		}
	}
}
