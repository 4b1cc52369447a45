/*
 * Command handler that is always enabled. It builds the library designs configuration window on
 * the injected shell, makes it block on open, maximises its shell and shows it.
 */
package dressing.handlers;

import dressing.ui.editorWindows.LibraryDesignsConfigWidow;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Shell;

public class LibraryDesignsConfigHandler
{

	@Execute
	public void execute(Shell shell)
	{
		LibraryDesignsConfigWidow	window = new LibraryDesignsConfigWidow(shell);

		window.create();
		window.setBlockOnOpen(true);
		window.getShell().setMaximized(true);
		window.show();
	}

	@CanExecute
	public boolean canExecute()
	{
		return true;
	}
}
