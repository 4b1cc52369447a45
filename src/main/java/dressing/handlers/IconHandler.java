/*
 * Command handler that opens the icon settings window on the shell the framework injects.
 */
package dressing.handlers;

import dressing.config.ui.IconSettingWindow;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Shell;

public class IconHandler
{
	@Execute
	public void execute(
			Shell shell)
	{
		IconSettingWindow window = new IconSettingWindow(shell);
		window.open();
	}


}
