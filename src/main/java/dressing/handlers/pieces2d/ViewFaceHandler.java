/*
 * Command handler that sets which machining plane an open Edit2DPiece editor shows, chosen by the
 * perspective command parameter. Enablement depends on the project explorer selection being a
 * Piece2D, but execution acts on whichever part is active. As a result, the command does nothing
 * when the active part is not an Edit2DPiece or has no object.
 */
package dressing.handlers.pieces2d;

import dressing.cam.model.PlanUsinage;
import dressing.model.Piece2D;
import dressing.ui.parts.Edit2DPiece;

import javax.inject.Inject;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.swt.widgets.Shell;

public class ViewFaceHandler {

	/**
	 * Injected by the Eclipse context; check() asks it for the project explorer's current
	 * selection.
	 */
	@Inject
	ESelectionService selectionService;

	@Inject
	IEclipseContext eclipsecontext;


	@Execute
	public void execute(ParameterizedCommand command, EPartService partService, Shell shell) {
		MPart activePart = partService.getActivePart();

		if (activePart != null) {
			Object object = activePart.getObject();
			if (object instanceof Edit2DPiece) {
				Edit2DPiece perspectiveview2d = (Edit2DPiece) object;
				// A missing parameter leaves the view unchanged, while a present but unrecognised
				// value falls to the default below.
				if(command.getParameterMap().get("dressing.commandparameter.perspective.choosed")!=null) {
				String persp = (String) command.getParameterMap().get("dressing.commandparameter.perspective.choosed");

				// French view names map to PlanUsinage planes, so Gauche gives LEFT and Bas gives
				// DOWN. Any other string, such as Left or an empty one, hits the default and shows
				// FRONT.
				switch (persp) {
				case "Bas":
					perspectiveview2d.setViewPerspective(PlanUsinage.DOWN);
					break;
				case "Haut":
					perspectiveview2d.setViewPerspective(PlanUsinage.TOP);
					break;
				case "Face":
					perspectiveview2d.setViewPerspective(PlanUsinage.FRONT);
					break;
				case "Back":
					perspectiveview2d.setViewPerspective(PlanUsinage.BACK);
					break;
				case "Gauche":
					perspectiveview2d.setViewPerspective(PlanUsinage.LEFT);
					break;
				case "Droite":
					perspectiveview2d.setViewPerspective(PlanUsinage.RIGHT);
					break; 
				default :
					perspectiveview2d.setViewPerspective(PlanUsinage.FRONT);
					break;
				}
				}
			}
		}
	}

	@CanExecute
	public boolean check() {
		Object selection = selectionService.getSelection("dressing.part.projectexplorer");
		if (selection instanceof Piece2D)
			return true;

		return false;
	}
}
