package dressing.handlers;

import dressing.config.UserPreference;
import dressing.ui.engine3d.CameraConfigWindow;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class CameraSettingWindowInvoker
{
	@CanExecute
	public boolean canExecute()
	{
		// Disabled while no user preference object exists.
		if(UserPreference.getPreference() != null )
			return true;
			else return false;
	}

	@Execute
	public void execute()
	{
		CameraConfigWindow.getInstance().open();
	}
}
