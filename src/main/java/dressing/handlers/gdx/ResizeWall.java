/*
 * Command handler whose enablement check returns true in every state.
 */
package dressing.handlers.gdx;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class ResizeWall{
	
	@Execute
	public void execute() {
	}
	
	@CanExecute
	public boolean check() {
		return true;
	}
}
