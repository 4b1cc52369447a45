package dressing.model;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

import melrorio.scenes.Scene;
import param.ParamFactory;
import param.ParamPackage;
import param.Project;
import param.util.ParamResourceFactoryImpl;

/**
 * A project kept in its own folder: project.xml holds the design model (a param.Project with its
 * dressings), scene.properties the settings of its scene. Reports are written under reporting/.
 */
public class ZaldaLixProject {
	private static final String PROJECT_FILE = "project.xml";
	private static final String SCENE_FILE = "scene.properties";

	private final String projectDirectory;
	private final Resource resource;
	private final Scene scene = new Scene();
	private final Space3D kitchen = new Space3D();

	/**
	 * Opens the project kept in the folder, or starts a new one there when it holds none.
	 */
	public ZaldaLixProject(String projectDirectory) throws IOException {
		this.projectDirectory = projectDirectory;
		kitchen.setName("Cuisine");
		new File(projectDirectory).mkdirs();
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getPackageRegistry().put(ParamPackage.eNS_URI, ParamPackage.eINSTANCE);
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new ParamResourceFactoryImpl());
		File projectFile = file(PROJECT_FILE);
		URI uri = URI.createFileURI(projectFile.getAbsolutePath());
		if (projectFile.exists()) {
			resource = resourceSet.getResource(uri, true);
		} else {
			resource = resourceSet.createResource(uri);
			resource.getContents().add(ParamFactory.eINSTANCE.createProject());
		}
		File sceneFile = file(SCENE_FILE);
		if (sceneFile.exists()) {
			try (Reader reader = new FileReader(sceneFile)) {
				scene.getPreferences().load(reader);
			}
		}
	}

	public String getProjectDirectory() {
		return projectDirectory;
	}

	public Project getProject() {
		return (Project) resource.getContents().get(0);
	}

	/** The kitchen: the design holding the cabinets built for the project. */
	public DesignObject3D getKitchen() {
		return kitchen;
	}

	public Scene getScene() {
		return scene;
	}

	/**
	 * Writes the project into its folder; with backup, the files it replaces are kept as *.bak.
	 */
	void save(boolean backup) throws IOException {
		if (backup) {
			for (String name : new String[] { PROJECT_FILE, SCENE_FILE }) {
				if (file(name).exists())
					Files.copy(file(name).toPath(), file(name + ".bak").toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		resource.save(null);
		try (Writer writer = new FileWriter(file(SCENE_FILE))) {
			scene.getPreferences().store(writer, null);
		}
	}

	void dispose() {
		resource.unload();
	}

	private File file(String name) {
		return new File(projectDirectory, name);
	}
}
