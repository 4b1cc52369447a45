/*
 * Command handler that lets the user pick one or more image files and turns the picked names into
 * absolute paths before posting a task to the libGDX application thread.
 */
package dressing.handlers.cam;

import com.badlogic.gdx.Gdx;

import java.io.File;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.osgi.service.prefs.Preferences;

import reporting.ReportWindow;

public class BirtReportGenerator {
	boolean showUsin = false;
	boolean showUsinCotes = false;
	boolean groupedPiece = false;
	ReportWindow window;


	@Execute
	public void execute(Shell shell, ParameterizedCommand cmd) {
		Preferences preferences = InstanceScope.INSTANCE.getNode("com.dressing");
		preferences.node("ZaldaLixProject");

		FileDialog fileDialog = new FileDialog(shell, SWT.MULTI);
		fileDialog.setText("Select Images");
		fileDialog.setFilterExtensions(new String[] { "*.png", "*.jpg", "*.jpeg", "*.gif" });

		String result = fileDialog.open();
		// dialog cancelled
		if (result == null)
			return;
		// open() returns the full path of the first chosen file, so its parent is taken as the
		// directory that holds every selected file.
		File dir = new File(result);
		dir = dir.getParentFile();
		String[] files = fileDialog.getFileNames();
		// getFileNames() gives bare names only, so each entry is rewritten in place; for example,
		// a.png chosen in /img becomes /img/a.png on Unix.
		for (int i = 0; i < files.length; i++) {
			files[i] = dir.getAbsolutePath() + File.separator + files[i];
		}
		
		if (files != null) {
			Gdx.app.postRunnable(new Runnable() {
				
				@Override
				public void run() {
				}
			});
		}
	}
	
	@CanExecute
	public boolean canExecute() {
		return true;
	}
}
