/*
 * Sets up the Eclipse workbench: initialization runs the base setup and then calls
 * ResourceManagers.getIntance() before any window advisor exists. Each window gets its own
 * ApplicationWorkbenchWindowAdvisor, and the first window opens in the perspective named by
 * PERSPECTIVE_ID.
 */
package dressing.config;

import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

import dressing.config.persistence.ResourceManagers;

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {
	private static final String PERSPECTIVE_ID = "my.rcp.texteditor.perspective";

	@Override
	public void initialize(IWorkbenchConfigurer configurer) {
		super.initialize(configurer);
		ResourceManagers.getIntance();
	}

	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	public String getInitialWindowPerspectiveId() {
		return PERSPECTIVE_ID;
	}
}
