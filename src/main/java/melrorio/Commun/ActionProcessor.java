package melrorio.Commun;

import java.util.ArrayList;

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

	public void toggleShowFacades() {
		showFacades = !showFacades;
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
	}

	public boolean isFreezeBottom() {
		return freezeBottom;
	}

	public void toggleFreezeBottom() {
		freezeBottom = !freezeBottom;
	}

	public boolean isFreezeColonne() {
		return freezeColonne;
	}

	public void toggleFreezeColonne() {
		freezeColonne = !freezeColonne;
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
