package dressing.ui;

import org.eclipse.ui.IStartup;

/**
 * Workbench startup hook that only prints a line to standard output.
 */
public class Startup implements IStartup {
	
	@Override
	public void earlyStartup() {
		System.out.println("start");
		
	}

}
