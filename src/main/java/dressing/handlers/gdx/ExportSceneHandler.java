/*
 * Command handler that runs the 3D room scene export on a newly started thread, so the calling UI
 * thread returns at once.
 */
package dressing.handlers.gdx;

import melrorio.screens.room3d.Room3DController;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Shell;

public class ExportSceneHandler {
	
	@Execute
	public void execute(Shell shell) {
		// Each invocation starts its own thread, and no check here keeps two exports from running
		// at the same time.
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				Room3DController.getInstance().exportScene();
			}
		});
		thread.start();
	}
	
	@CanExecute
	public boolean check() {
		return true;
	}
}
