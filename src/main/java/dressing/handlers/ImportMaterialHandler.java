/*
 * Command handler that is always enabled and creates and opens a new material import window on
 * each run.
 */
package dressing.handlers;

import dressing.ui.ImportMaterialWindow;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class ImportMaterialHandler
{
	@Execute
	public void execute()
	{
		ImportMaterialWindow window = new ImportMaterialWindow();
		window.open();
	}

	@CanExecute
	public boolean check()
	{
		return true;
	}
}
