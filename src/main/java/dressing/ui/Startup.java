package dressing.ui;

import org.eclipse.ui.IStartup;

import com.badlogic.gdx.Gdx;

import dressing.model.ModelProvider;
import dressing.model.ProjectManager;
import dressing.model.ZaldaLixProject;

/**
 * Workbench startup hook: prints a line to standard output, then has the scene part's libGDX
 * thread, running by now, load the catalogue of the library into ModelProvider and put the room of
 * the open project back into the scene.
 */
public class Startup implements IStartup {
	
	@Override
	public void earlyStartup() {
		System.out.println("start");
		Gdx.app.postRunnable(() -> {
			ModelProvider.loadCatalogue();
			ZaldaLixProject project = ProjectManager.getManager().getCurrentProject();
			if (project != null)
				project.loadRoom();
		});
	}

}
