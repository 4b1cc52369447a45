/*
 * Takes the piece selected in the project explorer and computes its G-code. It then empties the
 * piece's folder under the project's usinage directory and writes one Griggio program per entry
 * that the generator returns, plus one G-code file per face whose code is not empty. Any failure
 * is reported in an error dialog; otherwise a dialog says where the programs went, or that the
 * piece has none.
 */
package dressing.handlers.pieces2d;

import dressing.cam.model.GriggioCodeGenerator;
import dressing.cam.model.PlanUsinage;
import dressing.cam.model.Tool;
import dressing.model.DesignException;
import dressing.model.Piece2D;
import dressing.model.ProjectManager;
import dressing.ui.ZaldaLixMessageDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Writes the machine programs of the piece chosen in the project explorer into
 * usinage/&lt;element&gt;/&lt;piece&gt; of the current project, emptied first: a Griggio program
 * (griggio_&lt;face&gt;.txt) and an ISO G-code (gcode_&lt;face&gt;.nc) per machined face.
 */
public class PieceMachineCodeHandler {

	@Inject
	ESelectionService selectionService;

	@Execute
	public void execute(Shell shell) {
		Piece2D piece = (Piece2D) selectionService.getSelection("dressing.part.projectexplorer");
		File folder = new File(ProjectManager.getManager().getCurrentProject().getProjectDirectory(),
				"usinage" + File.separator + piece.getRootModule().getName() + File.separator + piece.getName());
		try {
			// Runs before the folder is touched, so a DesignException here leaves the earlier
			// programs in place.
			Tool.generatePieceGcode(piece);
			folder.mkdirs();
			// Only files and empty folders are removed, because File.delete does not remove a
			// folder that still has content.
			for (File old : folder.listFiles())
				old.delete();
			for (Map.Entry<String, String> program : GriggioCodeGenerator.getInstance().generateCode(piece).entrySet())
				Files.writeString(new File(folder, "griggio_" + program.getKey() + ".txt").toPath(), program.getValue());
			for (PlanUsinage plan : PlanUsinage.values()) {
				String gcode = (String) piece.get("gcode_" + plan);
				// A face with empty code gets no file.
				if (!gcode.isEmpty())
					Files.writeString(new File(folder, "gcode_" + plan + ".nc").toPath(), gcode);
			}
		} catch (DesignException | IOException e) {
			ZaldaLixMessageDialog.openMessage(MessageDialog.ERROR, shell, "Erreur",
					"Les programmes de la pièce n'ont pas pu être écrits: " + e.getMessage());
			return;
		}
		// An empty folder means that neither generator produced anything, for example a piece
		// whose faces all have empty code and that has no Griggio entries.
		ZaldaLixMessageDialog.openMessage(MessageDialog.INFORMATION, shell, "Programmes d'usinage",
				folder.list().length == 0 ? "La pièce " + piece.getName() + " n'a aucun usinage."
						: "Programmes de la pièce écrits dans " + folder);
	}

	/** Enabled, as the face views are, while the explorer's selection is a piece. */
	@CanExecute
	public boolean check() {
		return selectionService.getSelection("dressing.part.projectexplorer") instanceof Piece2D;
	}
}
