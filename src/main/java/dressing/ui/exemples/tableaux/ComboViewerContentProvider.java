/*
 * Content provider whose dispose and inputChanged only call the interface's default methods, so it
 * keeps no state of its own.
 */
package dressing.ui.exemples.tableaux;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ComboViewerContentProvider implements IContentProvider
{

	@Override
	public void dispose() {
		IContentProvider.super.dispose();
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		IContentProvider.super.inputChanged(viewer, oldInput, newInput);
	}

}
