/*
 * Command handler that is always enabled and creates and opens a new material list window on the
 * injected shell. It passes along the event broker that the framework injects into the field
 * before execute runs, and calls create before open.
 */
package dressing.handlers;

import dressing.ui.MaterialListWindow;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.swt.widgets.Shell;

public class listMaterialEditorHandler
{

	@Inject
	ESelectionService selectionService;


	@Inject
	IEventBroker eventBroker;



	@Inject
	IEclipseContext eclipsecontext;

	@Execute
	public void execute(
			Shell shell)
	{

		MaterialListWindow window =new  MaterialListWindow(shell,this.eventBroker);
		window.create();
		window.open();

	}

	@CanExecute
	public boolean check()
	{
		return true;
	}
}
