/*
 * Command handler that shows the single ParamManagerHelper instance and prints any exception
 * thrown while getting or showing it. It is always enabled.
 */
package dressing.handlers.cam;

import dressing.ui.util.ParamManagerHelper;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class ParamMangerHandler {

	@Execute
	public void execute() {
		try {
			ParamManagerHelper window = ParamManagerHelper.getInstance();

			window.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@CanExecute
	public boolean canExecute() {
		return true;
	}
}
