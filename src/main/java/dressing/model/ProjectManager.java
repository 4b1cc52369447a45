package dressing.model;

import java.io.File;
import java.io.IOException;

import dressing.config.WorkspaceConfiguration;

import melrorio.scenes.Scene;

/**
 * Holds the open project and its scene; read from the SWT, libGDX and worker threads. At start the
 * project of the workspace's projects/projet folder is open.
 */
public class ProjectManager {
	private static final String DEFAULT_PROJECT = "projet";

	private static ProjectManager manager;
	private volatile ZaldaLixProject currentProject;

	private ProjectManager() {
		openProject(WorkspaceConfiguration.getProjectsPath() + File.separator + DEFAULT_PROJECT);
	}

	public static synchronized ProjectManager getManager() {
		if (manager == null)
			manager = new ProjectManager();
		return manager;
	}

	/**
	 * Opens the project of the folder (a new one when the folder holds none) as the current
	 * project, in place of the one open; returns null when it cannot be read.
	 */
	public ZaldaLixProject openProject(String directory) {
		dispose();
		try {
			currentProject = new ZaldaLixProject(directory);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
		return currentProject;
	}

	public ZaldaLixProject getCurrentProject() {
		return currentProject;
	}

	/** The kitchen of the current project, or null when no project is open. */
	public DesignObject3D getCurrentKitchen() {
		ZaldaLixProject project = currentProject;
		return project == null ? null : project.getKitchen();
	}

	public Scene getCurrentScene() {
		ZaldaLixProject project = currentProject;
		return project == null ? null : project.getScene();
	}

	/**
	 * Saves the project into its folder. With close, the project is closed afterwards; with
	 * backup, the files it replaces are kept as *.bak. Returns whether it was written.
	 */
	public boolean saveProject(ZaldaLixProject project, boolean close, boolean backup) {
		if (project == null)
			return false;
		try {
			project.save(backup);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			return false;
		}
		if (close && project == currentProject)
			dispose();
		return true;
	}

	/**
	 * Closes the current project without saving it.
	 */
	public void dispose() {
		ZaldaLixProject project = currentProject;
		currentProject = null;
		if (project != null)
			project.dispose();
	}
}
