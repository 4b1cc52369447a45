/*
 * Opens each window through its handler, or directly, and drives its widgets from a block handed
 * to then before the call that shows the window. Assertions cover validation messages shown in
 * labels and the effects on library files, preference files or the model. Helpers find widgets by
 * type and index, look for a label with a given text, select a table row by its text, and read
 * back the file an EMF object is saved in. Tests that change shared library data or shipped files
 * undo the change at the end, because the library singleton and the workspace outlast each test.
 */
package dressing.handlers;

import static dressing.ui.Dialogs.*;
import static org.junit.jupiter.api.Assertions.*;

import dressing.config.ReportingPreferences;
import dressing.config.UserPreference;
import dressing.config.WorkspaceConfiguration;
import dressing.config.persistence.ResourceManagers;
import dressing.handlers.cam.ParamMangerHandler;
import dressing.ui.CatalogueImportWindow;
import dressing.ui.MaterialListWindow;
import dressing.ui.ZaldaLixMessageDialog;
import dressing.ui.util.ListEditorWindow;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import param.*;

/** Each window opened by its handler and driven as a user would, on the windows' own event loops. */
class WindowHandlersTest {

	/**
	 * The library singleton shared with the other tests; whatever is saved through it stays on
	 * disk.
	 */
	static final ResourceManagers LIBRARY = ResourceManagers.getIntance();
	/**
	 * Each test instance gets its own parent shell, disposed after the test.
	 */
	final Shell shell = new Shell(display());
	@TempDir
	Path tmp;

	@AfterEach
	void close() throws Throwable {
		shell.dispose();
		// The shell is disposed first, so it is gone even when rethrow throws.
		rethrow();
	}

	static Text text(Shell window, int index) {
		// Indexes into the Text widgets that all finds in the window, and throws
		// IndexOutOfBoundsException when there are fewer.
		return all(window, Text.class).get(index);
	}

	static boolean shows(Shell window, String message) {
		// True when some label in the window shows exactly this text; used to check validation
		// messages.
		return all(window, Label.class).stream().anyMatch(label -> label.getText().equals(message));
	}

	static void select(Shell window, String row) {
		Table table = all(window, Table.class).get(0);
		// Selects the row whose text matches; with several matches the last one stays selected,
		// and with none the selection is left unchanged.
		for (int i = 0; i < table.getItemCount(); i++)
			if (table.getItem(i).getText().equals(row))
				table.setSelection(i);
	}

	static String saved(EObject object) throws Exception {
		// Reads the whole file behind the object's resource, so assertions see what was written to
		// disk rather than the model in memory; this needs a file URI.
		return Files.readString(Path.of(object.eResource().getURI().toFileString()));
	}

	@Test
	void dynamicPreferencesAreWrittenToTheirFileAndReadBack() {
		then(dialog -> {
			all(dialog, Button.class).stream().filter(b -> b.getText().equals("Afficher les accessoires")).findFirst()
					.orElseThrow().setSelection(false);
			press(dialog, "OK");
		});
		new DynamicPreferencesDialogHandler().execute();
		// A new ReportingPreferences reads the file again, so the unticked box must have been
		// saved.
		assertFalse(new ReportingPreferences().getProperty("report.accessoire", true));
		// Restores the shipped value for other tests.
		ReportingPreferences.getInstance().setProperty("report.accessoire", "true");
		ReportingPreferences.getInstance().save();
	}

	@Test
	void chantListAddsModifiesAndDeletesInTheLibraryFile() {
		ChantGroup chants = LIBRARY.getChants();
		then(list -> {
			ListEditorWindow window = (ListEditorWindow) list.getData();
			// The blocks nest: the list window's block sets up the editor's block before each add
			// or modify call opens the editor.
			then(editor -> {
				// Finishing with an empty name is refused with a message, and the editor stays
				// open for the next try.
				press(editor, "Terminer");
				assertTrue(shows(editor, "Nom : obligatoire."));
				text(editor, 0).setText("Chant test");
				press(editor, "Terminer");
			});
			window.add();
			// The new chant is taken as the last one in the group's list.
			Chant added = chants.getChant().get(chants.getChant().size() - 1);
			// assertDoesNotThrow wraps the file read, whose IOException this lambda could not
			// throw otherwise.
			assertDoesNotThrow(() -> assertTrue(saved(chants).contains("\"Chant test\"")));
			select(list, "Chant test");
			then(editor -> {
				text(editor, 0).setText("Chant 1 mm");
				press(editor, "Terminer");
			});
			window.modify();
			assertEquals("Chant 1 mm", added.getName());
			assertDoesNotThrow(() -> assertTrue(saved(chants).contains("Chant 1 mm")));
			select(list, "Chant 1 mm");
			window.delete();
			assertFalse(chants.getChant().contains(added));
			assertDoesNotThrow(() -> assertFalse(saved(chants).contains("Chant 1 mm")));
			press(list, "Annuler");
		});
		new listChantEditorHandler().execute(shell);
	}

	@Test
	void materialListAsPickerReturnsTheChosenMaterial() {
		MaterialListWindow picker = new MaterialListWindow(shell, null);
		// The window is created before open so that picker mode can be set while nothing is
		// blocking yet.
		picker.create();
		picker.setSelect(true);
		then(list -> {
			// With nothing selected, Terminer is refused with a prompt.
			all(list, Table.class).get(0).deselectAll();
			press(list, "Terminer");
			assertTrue(shows(list, "Choisissez un élément de la liste."));
			select(list, "Chêne");
			press(list, "Terminer");
		});
		// open returns Window.OK after Terminer with a row chosen.
		assertEquals(Window.OK, picker.open());
		assertEquals("Chêne", ((Material) picker.getSelection()).getName());
	}

	@Test
	void importedAccessoriesUpdateOrJoinTheLibraryArticles() throws Exception {
		Path catalogue = Files.writeString(tmp.resolve("accessoires.json"),
				"[{\"reference\":\"PR\",\"label\":\"Pied réglable\",\"price\":0.9},{\"reference\":\"VE\",\"label\":\"Vérin\",\"price\":3.5}]");
		then(window -> {
			press(window, "Terminer");
			assertTrue(shows(window, "Choisissez un fichier de catalogue."));
			((CatalogueImportWindow<?>) window.getData()).load(catalogue.toString());
			press(window, "Terminer");
		});
		new ImportAccessoiresHandler().execute();
		List<Article> articles = LIBRARY.getArticles();
		List<Article> feet = articles.stream().filter(a -> a.getName().equals("Pied réglable")).collect(Collectors.toList());
		Article jack = articles.stream().filter(a -> a.getName().equals("Vérin")).findFirst().orElseThrow();
		// Pied réglable must appear once, at the imported price, while Vérin is added as a new
		// article.
		assertEquals(1, feet.size());
		assertEquals(0.9, feet.get(0).getPrix());
		assertTrue(saved(jack).contains("name=\"Vérin\" prix=\"3.5\""));
		// Undoes the import: the price goes back to 0.8, Vérin leaves both the list and its
		// container, and the resource is saved.
		feet.get(0).setPrix(0.8);
		articles.remove(jack);
		EcoreUtil.remove(jack);
		feet.get(0).eResource().save(ResourceManagers.saveOptions);
	}

	@Test
	void importedTexturesBecomeLibraryMaterialsWithTheirImage() throws Exception {
		Path catalogue = Files.writeString(tmp.resolve("textures.json"),
				"[{\"label\":\"Noyer 18\",\"thickness\":{\"value\":19},\"texture\":{\"label\":\"Noyer\",\"image\":\"noyer-test.png\"}}]");
		// The catalogue's image file noyer-test.png is made beside the catalogue by copying the
		// shipped chene.png.
		Files.copy(Path.of(WorkspaceConfiguration.DRESSING_TEXTURES_FOLDER, "chene.png"), tmp.resolve("noyer-test.png"));
		then(window -> {
			((CatalogueImportWindow<?>) window.getData()).load(catalogue.toString());
			press(window, "Terminer");
		});
		new ImportMaterialHandler().execute();
		Material walnut = LIBRARY.getMaterials().stream().filter(m -> m.getName().equals("Noyer 18")).findFirst().orElseThrow();
		assertTrue(walnut.isApplyTexture());
		// The catalogue's thickness value of 19 becomes the material's epaisseur.
		assertEquals(19, walnut.getEpaisseur());
		assertTrue(saved(walnut).contains("name=\"Noyer 18\" image=\"noyer-test.png\""));
		File texture = new File(WorkspaceConfiguration.DRESSING_TEXTURES_FOLDER, "noyer-test.png");
		// The import copies the image into the dressing textures folder.
		assertTrue(texture.isFile());
		org.eclipse.emf.ecore.resource.Resource materials = walnut.eResource();
		// Removing the material and its image keeps the shipped library at two materials, the
		// count ResourceManagersTest expects.
		LIBRARY.getMaterials().remove(walnut);
		EcoreUtil.remove(walnut);
		materials.save(ResourceManagers.saveOptions);
		texture.delete();
	}

	@Test
	void cameraSettingsAreCheckedThenKeptInTheUserPreferences() throws Exception {
		then(window -> {
			// A near plane of 30 is rejected; the message says it must be positive and lie before
			// the far plane.
			text(window, 1).setText("30");
			press(window, "Terminer");
			assertTrue(shows(window, "Le plan proche doit être positif et avant le plan lointain."));
			text(window, 1).setText("0.5");
			press(window, "Terminer");
		});
		new CameraSettingWindowInvoker().execute();
		// The accepted value is written to the user preference file and can also be read back
		// through UserPreference.
		assertTrue(Files.readString(Path.of(WorkspaceConfiguration.getUserPrefs())).contains("camera.near=0.5"));
		assertEquals("0.5", UserPreference.getPreference().getProperty("camera.near"));
	}

	@Test
	void iconIsReplacedByAnImageOnly() throws Exception {
		Path icon = Path.of(WorkspaceConfiguration.getIconsPath(), "house-24.png");
		// The shipped icon's bytes are kept so they can be restored at the end.
		byte[] original = Files.readAllBytes(icon);
		Path notImage = Files.writeString(tmp.resolve("notes.txt"), "x");
		ImageLoader loader = new ImageLoader();
		// A 24 by 24 direct-colour image at 24 bits per pixel, with red, green and blue masks, is
		// saved as PNG to serve as a valid replacement.
		loader.data = new ImageData[] { new ImageData(24, 24, 24, new PaletteData(0xFF, 0xFF00, 0xFF0000)) };
		String replacement = tmp.resolve("maison.png").toString();
		loader.save(replacement, SWT.IMAGE_PNG);
		then(window -> {
			select(window, "house-24.png");
			dressing.config.ui.IconSettingWindow icons = (dressing.config.ui.IconSettingWindow) window.getData();
			// A text file is refused with a message naming it, and the icon stays selected for the
			// next try.
			assertFalse(icons.replace(notImage.toString()));
			assertTrue(shows(window, "notes.txt n'est pas une image."));
			assertTrue(icons.replace(replacement));
			press(window, "Terminer");
		});
		new IconHandler().execute(shell);
		// The icon file now holds exactly the replacement's bytes; the original bytes are then
		// written back.
		assertArrayEquals(Files.readAllBytes(Path.of(replacement)), Files.readAllBytes(icon));
		Files.write(icon, original);
	}

	@Test
	void untickedFamilyIsNoLongerPublicInTheLibraryFile() throws Exception {
		// The second category of the first design class, which the tree shows as Caissons hauts.
		MechanicDesignGroup high = LIBRARY.getModelroot().getClasses().getDesignClasse().get(0).getCategorie().get(1);
		then(window -> {
			Tree tree = all(window, Tree.class).get(0);
			// Follows the tree's first root, then its first child, then that child's second child.
			TreeItem item = tree.getItem(0).getItem(0).getItem(1);
			assertEquals("Caissons hauts", item.getText());
			item.setChecked(false);
			// setChecked fires no event, so the selection event is sent by hand with the item and
			// the CHECK detail, as a click would send it.
			Event check = new Event();
			check.item = item;
			check.detail = SWT.CHECK;
			tree.notifyListeners(SWT.Selection, check);
			press(window, "Terminer");
		});
		new LibraryDesignsConfigHandler().execute(shell);
		assertFalse(high.isPublic());
		// The saved file no longer marks the family public; it is then made public again and
		// saved.
		assertFalse(saved(high).contains("name=\"Caissons hauts\" public=\"true\""));
		high.setPublic(true);
		high.eResource().save(ResourceManagers.saveOptions);
	}

	@Test
	void parameterTypeIsSavedWithItsElementsAndDeletedWithItsFile() {
		then(list -> {
			ListEditorWindow window = (ListEditorWindow) list.getData();
			then(editor -> {
				text(editor, 0).setText("COULEUR");
				press(editor, "Terminer");
			});
			window.add();
			// The added type is found among the application's types by its key, COULEUR.
			TypeDef type = LIBRARY.getApplication().getTypes().getTypes().stream()
					.filter(t -> "COULEUR".equals(t.getKey())).findFirst().orElseThrow();
			select(list, "COULEUR");
			// Modifying the type opens its element list, whose block in turn adds element R, named
			// Rouge, through a nested editor.
			then(elements -> {
				then(editor -> {
					text(editor, 0).setText("R");
					text(editor, 1).setText("Rouge");
					press(editor, "Terminer");
				});
				((ListEditorWindow) elements.getData()).add();
				press(elements, "Terminer");
			});
			window.modify();
			File file = new File(type.eResource().getURI().toFileString());
			// The element was saved into the type's own file.
			assertDoesNotThrow(() -> assertTrue(Files.readString(file.toPath()).contains("key=\"R\" name=\"Rouge\"")));
			select(list, "COULEUR");
			window.delete();
			// Deleting the type removes its file and takes it out of the application's types.
			assertFalse(file.exists());
			assertFalse(LIBRARY.getApplication().getTypes().getTypes().contains(type));
			press(list, "Annuler");
		});
		new ParamMangerHandler().execute();
	}

	@Test
	void messageOpensFromAWorkerThread() throws Exception {
		String[] title = new String[1];
		then(dialog -> {
			title[0] = dialog.getText();
			press(dialog, "Fermer");
		});
		// The dialog is opened from a thread other than the UI thread, with a null parent.
		Thread worker = new Thread(() -> ZaldaLixMessageDialog.openMessage(MessageDialog.ERROR, null, "Projet endommagée", "erreur"));
		worker.start();
		// The test thread dispatches UI events while the worker lives, so the dialog can open and
		// the block can close it; when no event is pending, it waits up to 10 ms on the worker
		// instead of spinning.
		while (worker.isAlive())
			if (!display().readAndDispatch())
				worker.join(10);
		assertEquals("Projet endommagée", title[0]);
	}
}
