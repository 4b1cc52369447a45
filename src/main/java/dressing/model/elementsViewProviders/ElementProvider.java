/*
 * Declares what a provider of model elements gives a viewer and its dialogs: edit, add and list
 * windows opened over a parent Shell, content and label providers, the viewer input, and listing,
 * adding and modifying actions.
 */
package dressing.model.elementsViewProviders;

import dressing.ui.util.EditorWindow;
import dressing.ui.util.ListEditorWindow;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.swt.widgets.Shell;

public interface ElementProvider {

	public EditorWindow getEditWindow(Shell parentShell,Object edit);
	public EditorWindow getAddWindow(Shell parentShell,Object parent,Object edit);
	public ListEditorWindow getListWindow(Shell parentShell,Object parent);
	
	public void listElements();

	public IContentProvider getContentProvider();

	public IBaseLabelProvider getLabelProvider();

	public Object getinput();

	public void addElement();

	public void Modify();
}
