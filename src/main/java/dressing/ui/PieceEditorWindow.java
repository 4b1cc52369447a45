/*
 * Dialog built on EditorWindow that hosts a PieceEditorComposite for one Piece2D, maximised and
 * sized to the display's client area. Finishing commits the edits through updateElement and
 * cancelling restores the originals through the composite's cancel; both paths then dispose the
 * composite.
 */
package dressing.ui;

import dressing.model.Piece2D;
import dressing.ui.util.EditorWindow;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class PieceEditorWindow extends EditorWindow {
	Piece2D element;
	IEventBroker eventBroker;
	Shell parentShell;
	Composite parentComposite;

	private PieceEditorComposite root;

	public PieceEditorWindow(Shell parentShell, Piece2D element) {
		super(parentShell, 2);
		this.element = element;
		this.parentShell = parentShell;
	}

	@Override
	protected Composite createClientArea(Composite parent) {
		parentComposite = parent;
		root = new PieceEditorComposite(parent, element, SWT.NONE);
		root.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		getShell().setText("Modifier un piece ( " + element.getName() + " )");
		root.requestLayout();
		getShell().setSize(getShell().getDisplay().getClientArea().width,getShell().getDisplay().getClientArea().height);
		root.requestLayout();
		return root;
	}

	@Override
	public boolean terminer() {
		// If the base class refuses to finish, nothing is committed and the window stays open.
		if (!super.terminer())
			return false;
		root.updateElement();
		root.dispose();
		finish();
		return true;
	}

	@Override
	public boolean check() {
		// Resets the error state on every call, so validation always succeeds.
		errorExist = false;
		errorMessage = "";
		return !errorExist;
	}

	@Override
	protected void cancel() {
		root.cancel();
		root.dispose();
	}

	@Override
	protected boolean isMaximized() {
		return true;
	}
}
