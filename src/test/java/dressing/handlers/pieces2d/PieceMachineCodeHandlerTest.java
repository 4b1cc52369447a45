/*
 * Opens the project named projet, builds the first mechanic design of the model root as a cabinet,
 * and runs PieceMachineCodeHandler on pieces picked through a proxied selection service. For the
 * left side it checks that the folder usinage/cabinet/piece ends up holding one .txt and one .nc
 * program for each machined face, and that a dialog names that folder. For the back it checks the
 * message that nothing is machined. For the whole cabinet it checks that check refuses. Each
 * dialog's handling is given with then before execute runs.
 */
package dressing.handlers.pieces2d;

import static dressing.ui.Dialogs.*;
import static org.junit.jupiter.api.Assertions.*;

import dressing.config.WorkspaceConfiguration;
import dressing.config.persistence.ResourceManagers;
import dressing.model.DesignObject3D;
import dressing.model.MechanicDesignCreator;
import dressing.model.ProjectManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class PieceMachineCodeHandlerTest {

	@Test
	void theChosenPieceGetsItsProgramsPerFaceInTheProject() throws Throwable {
		ProjectManager.getManager().openProject(WorkspaceConfiguration.getProjectsPath() + File.separator + "projet");
		DesignObject3D cabinet = MechanicDesignCreator.getInstance().constructObject(ResourceManagers.getIntance().getModelroot()
				.getClasses().getDesignClasse().get(0).getCategorie().get(0).getMechanicdesign().get(0), MechanicDesignCreator.create);
		ProjectManager.getManager().getCurrentKitchen().addElement(cabinet);
		Object[] selected = { cabinet.getListPieces().stream().filter(p -> p.getName().equals("Côté gauche")).findFirst().orElseThrow() };
		PieceMachineCodeHandler handler = new PieceMachineCodeHandler();
		// Every method of the proxy returns selected[0]. Reassigning that slot therefore changes
		// what the handler sees without building a new proxy.
		handler.selectionService = (ESelectionService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ESelectionService.class }, (proxy, method, args) -> selected[0]);
		Path folder = Path.of(ProjectManager.getManager().getCurrentProject().getProjectDirectory(), "usinage", cabinet.getName(), "Côté gauche");
		assertTrue(handler.check());
		// An earlier FRONT program is planted first, so the file list below shows that the handler
		// removes it.
		Files.writeString(Files.createDirectories(folder).resolve("griggio_FRONT.txt"), "");
		then(dialog -> {
			assertTrue(all(dialog, Label.class).stream().anyMatch(l -> l.getText().endsWith(folder.toString())));
			press(dialog, "Fermer");
		});
		Shell shell = new Shell(display());
		handler.execute(shell);
		// rethrow is called after execute so that any failure raised in the dialog callback fails
		// this test.
		rethrow();
		// the side is drilled on its inner face and its bottom edge; the program of an earlier run is gone
		assertEquals(Set.of("griggio_RIGHT.txt", "griggio_DOWN.txt", "gcode_RIGHT.nc", "gcode_DOWN.nc"), Set.of(folder.toFile().list()));
		assertTrue(Files.readString(folder.resolve("griggio_RIGHT.txt")).startsWith("::UNm DL=18 DH=702 DS=560"));
		assertTrue(Files.readString(folder.resolve("griggio_RIGHT.txt")).contains("W#81{ ::WTp WS=2"));
		assertTrue(Files.readString(folder.resolve("gcode_RIGHT.nc")).startsWith("G83 "));
		// the back has nothing to machine, which is said
		selected[0] = cabinet.getListPieces().stream().filter(p -> p.getName().equals("Dos")).findFirst().orElseThrow();
		then(dialog -> {
			assertTrue(all(dialog, Label.class).stream().anyMatch(l -> l.getText().equals("La pièce Dos n'a aucun usinage.")));
			press(dialog, "Fermer");
		});
		handler.execute(shell);
		shell.dispose();
		rethrow();
		// A whole cabinet is not a single piece, and check returns false for it.
		selected[0] = cabinet;
		assertFalse(handler.check());
	}
}
