/*
 * Tests importing .dress zip archives into the open project. A helper runs the import while a
 * repeating timer finds each visible message dialog, records its title and label texts, and closes
 * it, so the import never waits on a user. The first test breaks one design inside a packaged
 * example and checks that the error names it while the other design reaches the room and kitchen.
 * The second test zips a freshly saved project under the name of the open one and imports it
 * twice.
 */
package dressing.handlers;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dressing.config.WorkspaceConfiguration;
import dressing.config.persistence.ResourceManagers;
import dressing.io.IOUtilities;
import dressing.model.DesignObject3D;
import dressing.model.MechanicDesignCreator;
import dressing.model.ProjectManager;
import dressing.model.ZaldaLixProject;
import dressing.ui.Dialogs;
import dressing.ui.ZaldaLixMessageDialog;
import dressing.ui.parts.SceneWindow;
import melrorio.object3d.KitchenElement;
import melrorio.object3d.WorldObject;
import melrorio.screens.room.RoomController;
import melrorio.screens.room.RoomControllerTest;
import param.MechanicDesign;

class ImportProjectDressingHandlerTest {

	/** Imports the archive as the command does, closing each message as a user does; gives their texts. */
	private static List<String> importArchive(Shell shell, File archive) {
		List<String> messages = new ArrayList<>();
		Display display = shell.getDisplay();
		// The one-element array lets the runnable refer to itself, and so schedule itself again.
		Runnable[] close = new Runnable[1];
		close[0] = () -> {
			// Only visible shells whose data is a message dialog are recorded and closed.
			for (Shell opened : display.getShells())
				if (opened.getData() instanceof ZaldaLixMessageDialog && opened.isVisible()) {
					String text = opened.getText();
					// The recorded text is the shell title followed by each label's text,
					// separated by spaces.
					for (Label label : Dialogs.all(opened, Label.class))
						text += " " + label.getText();
					messages.add(text);
					opened.close();
				}
			// Reschedules itself every 50 ms for as long as the import runs, since a message may
			// open at any point in it.
			display.timerExec(50, close[0]);
		};
		display.timerExec(50, close[0]);
		new ImportProjectDressingHandler().importProject(shell, archive, archive.getPath());
		// A negative delay cancels the pending timer, so no closer keeps running once the import
		// returns.
		display.timerExec(-1, close[0]);
		return messages;
	}

	@Test
	void theDressingsOfAnArchiveAreBuiltIntoTheKitchenAndOneThatDoesNotBuildIsNamedAndLeftOut(@TempDir File folder)
			throws Exception {
		// the example with the wall cabinet's width made unreadable
		File archive = new File(folder, "cuisine-exemple.dress");
		try (ZipInputStream in = new ZipInputStream(getClass().getResourceAsStream("cuisine-exemple.dress"));
				ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
			// Copies the packaged example into the temporary folder entry by entry, keeping names
			// and text unchanged apart from the wall cabinet entries.
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				out.putNextEntry(new ZipEntry(entry.getName()));
				String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				// In entries whose name contains caisson-haut, the first largeur default value
				// becomes the non-number large, so that design fails to build.
				if (entry.getName().contains("caisson-haut"))
					text = text.replaceFirst("key=\"largeur\" defaultvalue=\"[^\"]*\"", "key=\"largeur\" defaultvalue=\"large\"");
				out.write(text.getBytes(StandardCharsets.UTF_8));
			}
		}
		Shell shell = SceneWindow.open();
		// another project of the workspace with the archive's name
		File other = new File(WorkspaceConfiguration.getProjectsPath(), "cuisine-exemple");
		// A workspace folder with the archive's name already exists, and the import must leave it
		// in place.
		other.mkdirs();
		try {
			// Starts from an empty room and keeps its live object list, so runUntil can watch it
			// fill.
			List<WorldObject> room = RoomControllerTest.emptyScene().getObjects();
			int elements = ProjectManager.getManager().getCurrentKitchen().getChilds().size();
			int dressings = ProjectManager.getManager().getCurrentProject().getProject().getDressings().size();
			List<String> messages = importArchive(shell, archive);
			// The room gains its object only as the UI loop runs, so the test waits for exactly
			// one object.
			SceneWindow.runUntil(() -> room.size() == 1);

			// The error message comes first and names the design that failed, Caisson haut; the
			// success message follows it.
			assertTrue(messages.get(0).startsWith("un erreur est servenue"), messages.toString());
			assertTrue(messages.get(0).contains("Caisson haut"), messages.get(0));
			assertTrue(messages.get(1).startsWith("Succèes"), messages.toString());
			assertEquals("Caisson bas", room.get(0).getName());
			assertTrue(room.get(0) instanceof KitchenElement);
			assertNotNull(RoomController.getInstance().getObject(room.get(0)));
			// The built element's design definition must belong to the current project's resource,
			// not to the archive's.
			assertSame(ProjectManager.getManager().getCurrentProject().getProject().eResource(),
					((KitchenElement) room.get(0)).getDesignObject().getMechanicDesignDefinition().eResource());
			// Only the design that builds is added, both to the kitchen children and to the
			// project's dressings.
			assertEquals(elements + 1, ProjectManager.getManager().getCurrentKitchen().getChilds().size());
			assertEquals(dressings + 1, ProjectManager.getManager().getCurrentProject().getProject().getDressings().size());
			assertTrue(other.isDirectory());
		} finally {
			// The extra folder is removed even when an assertion fails.
			IOUtilities.deleteFolder(other);
			shell.dispose();
		}
	}

	@Test
	void aSavedProjectZippedWithItsFolderImportsTwiceIntoTheOpenProjectOfTheSameNameWhoseFolderStays(@TempDir File folder)
			throws Exception {
		ProjectManager manager = ProjectManager.getManager();
		String projet = WorkspaceConfiguration.getProjectsPath() + File.separator + "projet";
		File saved = new File(WorkspaceConfiguration.getProjectsPath(), "sauve");
		Shell shell = SceneWindow.open();
		try {
			ZaldaLixProject project = manager.openProject(saved.getPath());
			MechanicDesign design = EcoreUtil.copy(ResourceManagers.getIntance().getModelroot().getClasses().getDesignClasse().get(0)
					.getCategorie().get(0).getMechanicdesign().get(0));
			// The design copy is built into a kitchen element and also listed among the project
			// dressings, so the saved project holds both.
			project.getKitchen().addElement(MechanicDesignCreator.getInstance().constructObject(design, MechanicDesignCreator.create));
			project.getProject().getDressings().add(design);
			// The save must succeed so the folder has files to zip.
			assertTrue(manager.saveProject(project, true, false));
			// saved elsewhere under the name of the project open here
			File archive = new File(folder, "projet.dress");
			try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
				// Entries sit under a projet/ directory entry, as a whole project folder would, so
				// the archive carries the name of the project open here.
				out.putNextEntry(new ZipEntry("projet/"));
				for (File file : saved.listFiles()) {
					out.putNextEntry(new ZipEntry("projet/" + file.getName()));
					out.write(Files.readAllBytes(file.toPath()));
				}
			}

			// Switches to projet and keeps its live children list, which each import adds to.
			List<DesignObject3D> kitchen = manager.openProject(projet).getKitchen().getChilds();
			int elements = kitchen.size();
			List<String> messages = importArchive(shell, archive);
			messages.addAll(importArchive(shell, archive));

			// Two messages in all, one per import, and the second must be a success.
			assertEquals(2, messages.size(), messages.toString());
			assertTrue(messages.get(1).startsWith("Succèes"), messages.get(1));
			assertEquals(elements + 2, kitchen.size());
			assertEquals("Caisson bas", kitchen.get(elements).getName());
			// The imported element must be built with its pieces.
			assertFalse(kitchen.get(elements).getListPieces().isEmpty());
			// each imported design is found back by its own id, as a saved room finds it
			for (DesignObject3D imported : kitchen.subList(elements, elements + 2)) {
				MechanicDesign definition = imported.getMechanicDesignDefinition();
				// Looking up the definition's URI fragment in its own resource must return the
				// definition itself; if the two imports shared one id, both lookups would return
				// the same object and the check would fail for one of them.
				assertSame(definition, definition.eResource().getEObject(EcoreUtil.getURI(definition).fragment()));
			}
			// The open project's folder must still exist after both imports.
			assertTrue(new File(projet).isDirectory());
		} finally {
			IOUtilities.deleteFolder(saved);
			// Reopens projet so later tests start from it.
			manager.openProject(projet);
			shell.dispose();
		}
	}
}
