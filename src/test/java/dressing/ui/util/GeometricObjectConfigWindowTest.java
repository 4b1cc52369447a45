/*
 * Drives the material window that openEditor shows for a wall. Three materials are registered, two
 * as FLOOR and one as MARBLE, and the wall's border is given the oak texture. The lambda passed to
 * then receives that window: it checks the nature combo and the table rows, switches nature and
 * back, picks the first row and presses "Modifier". Afterwards the wall must carry the tiles
 * material and texture path, be flagged for refresh, and have been published once as an
 * OBJECT_CHANGED event.
 */
package dressing.ui.util;

import static dressing.ui.Dialogs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.Test;

import dressing.config.WorkspaceConfiguration;
import dressing.events.EventDriver;
import dressing.model.ModelProvider;
import dressing.ui.engine3d.SceneTexture;
import dressing.ui.engine3d.SceneTexture.CATEGORY;
import dressing.ui.parts.GdxPart;
import geometry.CompoundShape;
import melrorio.object3d.Wall;
import melrorio.scenes.SceneEvent;
import melrorio.screens.room.RoomControllerTest;
import melrorio.shaders.PbrMaterial;

class GeometricObjectConfigWindowTest {

	/**
	 * Registers a material under the category, with its albedo image in the dressing textures
	 * folder, so the window can list it under that nature.
	 */
	static PbrMaterial material(String name, String image, CATEGORY category) {
		PbrMaterial material = new PbrMaterial(name);
		material.setAlbedoPath(WorkspaceConfiguration.DRESSING_TEXTURES_FOLDER + File.separator + image);
		ModelProvider.addPbrMaterial(material, category);
		return material;
	}

	@Test
	void theWallTakesTheMaterialChosenAmongThoseOfTheNatureShownAndTheSceneIsTold() throws Throwable {
		PbrMaterial oak = material("Parquet chêne", "chene.png", CATEGORY.FLOOR);
		PbrMaterial tiles = material("Carrelage blanc", "blanc.png", CATEGORY.FLOOR);
		material("Granit", "blanc.png", CATEGORY.MARBLE);
		RoomControllerTest.emptyScene();
		Wall wall = new Wall();
		// With the user data "FLOOR", the window is expected to open on the "Sol" nature, as
		// asserted in the lambda.
		wall.setUserData("FLOOR");
		wall.getGeometry().setBorder(new CompoundShape(new ArrayList<>(), true));
		// The oak texture on the border is what makes "Parquet chêne" the preselected row.
		wall.getGeometry().getBorder().setTexture(new SceneTexture(oak.getName(), oak.getAlbedoPath()));
		List<Object> changed = new ArrayList<>();
		EventDriver.getDriver().registerSubscription(SceneEvent.OBJECT_CHANGED.name(), event -> changed.add(event.getData()));
		then(window -> {
			Combo nature = all(window, Combo.class).get(0);
			Table table = all(window, Table.class).get(0);
			assertEquals("Sol", nature.getText());
			// The rows come out in name order here, not in the order the materials were
			// registered.
			assertEquals(List.of("Carrelage blanc", "Parquet chêne"), Arrays.stream(table.getItems()).map(TableItem::getText).toList());
			assertEquals("Parquet chêne", table.getSelection()[0].getText());
			set(nature, 1);
			// The second nature lists a single row; switching back to the first restores the floor
			// list, whose row 0 is the tiles.
			assertEquals(1, table.getItemCount());
			set(nature, 0);
			table.setSelection(0);
			// setSelection alone sends no event, so the Selection listeners are notified by hand.
			table.notifyListeners(SWT.Selection, new Event());
			// The "Modifier" button is sent MouseDown, the event this test relies on to apply the
			// chosen row.
			all(window, Button.class).stream().filter(b -> b.getText().equals("Modifier")).findFirst().orElseThrow()
					.notifyListeners(SWT.MouseDown, new Event());
		});
		// opened by a double-click on the wall in the scene
		GdxPart.openEditor(wall);
		// rethrow follows openEditor, so a failure recorded inside the window lambda is raised
		// here, before the wall is checked.
		rethrow();
		assertEquals(tiles.getAlbedoPath(), wall.getGeometry().getBorder().getTexture().getPath());
		assertSame(tiles, wall.getMaterial());
		assertTrue(wall.isRequireRefrech());
		// Exactly one OBJECT_CHANGED event, and it carries the wall.
		assertEquals(List.of(wall), changed);
	}
}
