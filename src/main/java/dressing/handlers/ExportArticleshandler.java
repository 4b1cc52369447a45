/*
 * Command handler that is always enabled. When run, it asks the project manager to save its
 * current project, passing false for both of saveProject's flags, whatever the selection.
 */
package dressing.handlers;

import dressing.model.ProjectManager;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.swt.widgets.Shell;

public class ExportArticleshandler
{
	@Inject
	ESelectionService selectionService;

	@Inject
	IEclipseContext eclipsecontext;

	@Execute
	public void execute(Shell shell)
	{

		ProjectManager.getManager().saveProject(ProjectManager.getManager().getCurrentProject(), false, false);

	}

	@CanExecute
	public boolean check()
	{
		return true;
	}
}
