/*
 * Command handler that is always enabled and shows an information dialog with the application's
 * name over the injected shell.
 */
package dressing.handlers;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class AboutHandler
{
	@Execute
	public void execute(Shell shell)
	{
		MessageDialog.openInformation(shell, "About", "Zaldalix v3");
	}

	@CanExecute
	public boolean check()
	{
		return true;
	}
}
