/*
 * Base for ElementProvider in which the three window factories return null, so a subclass has no
 * dialogs unless it overrides them. Listing, content and label providers, input, adding and
 * modifying stay abstract and must be supplied by each subclass.
 */
package dressing.model.elementsViewProviders;

import dressing.ui.util.EditorWindow;
import dressing.ui.util.ListEditorWindow;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.swt.widgets.Shell;

public abstract class ElementProviderImp implements ElementProvider {

	@Override
	public EditorWindow getEditWindow(Shell parentShell, Object edit) {
		return null;
	}

	@Override
	public EditorWindow getAddWindow(Shell parentShell, Object parent, Object edit) {
		return null;
	}

	@Override
	public ListEditorWindow getListWindow(Shell parentShell, Object parent) {
		return null;
	}

	@Override
	public abstract void listElements();

	@Override
	public abstract IContentProvider getContentProvider();

	@Override
	public abstract IBaseLabelProvider getLabelProvider();

	@Override
	public abstract Object getinput();

	@Override
	public abstract void addElement();

	@Override
	public abstract void Modify();

}
