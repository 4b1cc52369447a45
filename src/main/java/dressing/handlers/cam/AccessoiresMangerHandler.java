/*
 * Command handler that opens a LibraryConfigManager window over the shared GdxPart parent shell,
 * passing it 2. It is always enabled, and any exception raised while building or showing the
 * window is only printed.
 */
package dressing.handlers.cam;

import dressing.ui.parts.GdxPart;
import dressing.ui.util.LibraryConfigManager;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class AccessoiresMangerHandler {

	@Execute
	public void execute() {
		try {
			LibraryConfigManager window = new LibraryConfigManager(GdxPart.parentShell, 2);
			window.create();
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
