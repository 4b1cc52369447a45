package dressing.handlers;

import dressing.config.UserPreference;
import dressing.ui.engine3d.CameraConfigWindow;

import melrorio.scenes.Scene;
import melrorio.screens.room3d.Room3DScreen;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.window.Window;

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
		// the 3D room shown takes the settings at once; else it takes them when it shows
		if (CameraConfigWindow.getInstance().open() == Window.OK && Scene.game.getScreen() instanceof Room3DScreen room)
			room.takeCameraSettings();
	}
}
