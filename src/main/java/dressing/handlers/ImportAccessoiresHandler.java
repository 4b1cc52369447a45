/*
 * Command handler that is always enabled and creates and opens a new accessories import window on
 * each run.
 */
package dressing.handlers;

import dressing.ui.ImportAccessoiresWindow;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class ImportAccessoiresHandler
{
	@Execute
	public void execute()
	{
		ImportAccessoiresWindow window = new ImportAccessoiresWindow();
		window.open();
	}

	@CanExecute
	public boolean check()
	{
		return true;
	}
}
