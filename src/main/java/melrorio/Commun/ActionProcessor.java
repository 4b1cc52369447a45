package melrorio.Commun;

import java.util.ArrayList;

import dressing.model.ProjectManager;

import melrorio.object3d.KitchenElement;
import melrorio.object3d.ProfilePositioner;
import melrorio.object3d.ProfilePositioner.ELEMENT_TYPE;
import melrorio.object3d.WorldObject;

/**
 * What the scene shows: upper (haut), lower (bas) and column units, facades and the inner and
 * outer quotations, and which families are frozen in place. The flags are set on the SWT thread
 * and read while drawing.
 */
public class ActionProcessor {
	private static ActionProcessor processor;

	private volatile boolean showTop = true;
	private volatile boolean showBottom = true;
	private volatile boolean showColonne = true;
	private volatile boolean showFacades = true;
	private volatile boolean showInnerQuotations;
	private volatile boolean showOuterQuotations;
	private volatile boolean freezeTop;
	private volatile boolean freezeBottom;
	private volatile boolean freezeColonne;
	private final ArrayList<WorldObject> hiddenElements = new ArrayList<>();

	public static synchronized ActionProcessor getProcessor() {
		if (processor == null)
			processor = new ActionProcessor();
		return processor;
	}

	public boolean isShowTop() {
		return showTop;
	}

	public void setShowTop(boolean showTop) {
		this.showTop = showTop;
	}

	public boolean isShowBottom() {
		return showBottom;
	}

	public void setShowBottom(boolean showBottom) {
		this.showBottom = showBottom;
	}

	public boolean isShowColonne() {
		return showColonne;
	}

	public void setShowColonne(boolean showColonne) {
		this.showColonne = showColonne;
	}

	public boolean isShowFacades() {
		return showFacades;
	}

	/** Shows or hides the facades; the 3D models of the elements are built again without them, or with them. */
	public void toggleShowFacades() {
		showFacades = !showFacades;
		if (ProjectManager.getManager().getCurrentScene() != null)
			for (WorldObject object : ProjectManager.getManager().getCurrentScene().getObjects())
				if (object instanceof KitchenElement)
					object.setRequireRefrech(true);
	}

	public boolean isShowInnerQuotations() {
		return showInnerQuotations;
	}

	public void setShowInnerQuotations(boolean showInnerQuotations) {
		this.showInnerQuotations = showInnerQuotations;
	}

	public boolean isShowOuterQuotations() {
		return showOuterQuotations;
	}

	public void setShowOuterQuotations(boolean showOuterQuotations) {
		this.showOuterQuotations = showOuterQuotations;
	}

	public boolean isFreezeTop() {
		return freezeTop;
	}

	public void toggleFreezeTop() {
		freezeTop = !freezeTop;
		unselectFrozen();
	}

	public boolean isFreezeBottom() {
		return freezeBottom;
	}

	public void toggleFreezeBottom() {
		freezeBottom = !freezeBottom;
		unselectFrozen();
	}

	public boolean isFreezeColonne() {
		return freezeColonne;
	}

	public void toggleFreezeColonne() {
		freezeColonne = !freezeColonne;
		unselectFrozen();
	}

	/** Whether the views show the object: not hidden, and its family (wall, base or column cabinets) shown. */
	public boolean isShown(WorldObject object) {
		ELEMENT_TYPE family = family(object);
		return !object.isHidden() && (family == ELEMENT_TYPE.HAUT ? showTop
				: family == ELEMENT_TYPE.BAS ? showBottom : family != ELEMENT_TYPE.COLONNE || showColonne);
	}

	/** Whether the family of the object is frozen: it can be neither selected nor moved. */
	public boolean isFrozen(WorldObject object) {
		ELEMENT_TYPE family = family(object);
		return family == ELEMENT_TYPE.HAUT ? freezeTop
				: family == ELEMENT_TYPE.BAS ? freezeBottom : family == ELEMENT_TYPE.COLONNE && freezeColonne;
	}

	/** Takes the objects of the frozen families out of the selection, so that nothing moves them. */
	private void unselectFrozen() {
		ArrayList<Object> selection = GroupSelection.getInstance().getSelection();
		for (Object element : new ArrayList<>(selection))
			if (element instanceof WorldObject object && isFrozen(object)) {
				object.setSelected(false);
				selection.remove(object);
			}
	}

	/** The family of a kitchen element, null for the other objects. */
	private static ELEMENT_TYPE family(WorldObject object) {
		return object instanceof KitchenElement element ? ProfilePositioner.getElementType(element.getDesignObject()) : null;
	}

	/** Hides the selected objects of the scene. */
	public synchronized void hideSelected() {
		for (Object element : GroupSelection.getInstance().getSelection()) {
			if (element instanceof WorldObject) {
				((WorldObject) element).setHidden(true);
				hiddenElements.add((WorldObject) element);
			}
		}
	}

	/** Shows again the objects hidden by hideSelected. */
	public synchronized void showHiddenElements() {
		hiddenElements.forEach(element -> element.setHidden(false));
		hiddenElements.clear();
	}
}
