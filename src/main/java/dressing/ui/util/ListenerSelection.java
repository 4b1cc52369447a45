/*
 * Registers with the e4 selection service and keeps one Solide3D marked as selected. When a
 * different Solide3D is selected, the previous one's flag is cleared and the new one's is set.
 * Selections of any other type, and reselecting the same object, change nothing.
 */
package dressing.ui.util;

import dressing.model.DesignObject3D;
import dressing.model.Piece2D;
import dressing.model.Solide3D;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.e4.ui.workbench.modeling.ISelectionListener;

public class ListenerSelection {

	/**
	 * The last Solide3D received, or null before the first one.
	 */
	Object selectedelement = null;

	public ListenerSelection(ESelectionService selectionService) {
		selectionService.addSelectionListener(new ISelectionListener() {

			@Override
			public void selectionChanged(MPart part, Object selection) {

				if (selection != null && selection instanceof Solide3D) {
					// Compares with equals, so an equal object counts as the same selection and is
					// skipped. The casts require each Solide3D received to be a DesignObject3D.
					if ((selectedelement != null) && !selectedelement.equals(selection)) {
						((DesignObject3D) selectedelement).setSelected(false);
						selectedelement = selection;
						((DesignObject3D) selectedelement).setSelected(true);
					} else if (selectedelement == null) {
						selectedelement = selection;
						((DesignObject3D) selectedelement).setSelected(true);
					}

				}
			}
		});
	}

	private void setSelectionActive(Object element, Boolean decision) {
		boolean isPiece = element instanceof Piece2D;
	}
}
