package dressing.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

import dressing.config.persistence.ResourceManagers;
import dressing.model.persistence.mappers.MapperProvider;
import melrorio.Commun.AbstractScreen;
import melrorio.Commun.ScreenController;
import melrorio.object3d.KitchenElement;
import melrorio.object3d.WorldObject;
import melrorio.object3d.WorldObjectFactory;
import melrorio.scenes.Scene;
import param.MechanicDesign;
import param.ParamFactory;
import param.Project;

/**
 * A project kept in its own folder: project.xml holds the design model (a param.Project with its
 * dressings, the designs of the kitchen), room.xml the objects of its room (walls, kitchen
 * elements, catalogue models) in their persisted forms, scene.properties the settings of its scene.
 * Reports are written under reporting/. project.xml is read in the library's resource set, where
 * its designs find the library they refer to.
 */
public class ZaldaLixProject {
	private static final String PROJECT_FILE = "project.xml";
	private static final String ROOM_FILE = "room.xml";
	private static final String SCENE_FILE = "scene.properties";

	private final String projectDirectory;
	private final Resource resource;
	private final Scene scene = new Scene();
	private final Space3D kitchen = new Space3D();

	/**
	 * Opens the project kept in the folder, or starts a new one there when it holds none. Its designs
	 * are built into the kitchen with the design engine; one that does not build is left out.
	 */
	public ZaldaLixProject(String projectDirectory) throws IOException {
		this.projectDirectory = projectDirectory;
		kitchen.setName("Cuisine");
		new File(projectDirectory).mkdirs();
		resource = ResourceManagers.getIntance().loadResource(URI.createFileURI(file(PROJECT_FILE).getAbsolutePath()), true);
		if (resource == null)
			throw new IOException(file(PROJECT_FILE) + " cannot be read");
		if (resource.getContents().isEmpty())
			resource.getContents().add(ParamFactory.eINSTANCE.createProject());
		for (MechanicDesign design : getProject().getDressings()) {
			try {
				kitchen.addElement(MechanicDesignCreator.getInstance().constructObject(design, MechanicDesignCreator.open));
			} catch (Exception e) {
				e.printStackTrace();
			}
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
	 * Puts the room saved with the project back into the scene: the objects of room.xml, then, where
	 * the design stands, each design of the kitchen that has no element there. Runs on the libGDX
	 * thread, with this project open and the catalogue loaded.
	 */
	public void loadRoom() {
		ScreenController<?> controller = ((AbstractScreen) Scene.game.getScreen()).getController();
		if (file(ROOM_FILE).exists()) {
			try (InputStream in = new FileInputStream(file(ROOM_FILE))) {
				for (Object object : (Object[]) MapperProvider.getXmlMapper().read(in, ArrayList.class))
					if (object instanceof WorldObject)
						controller.addActor(object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		List<DesignObject3D> placed = scene.getObjects().stream().filter(KitchenElement.class::isInstance)
				.map(element -> ((KitchenElement) element).getDesignObject()).toList();
		for (DesignObject3D design : kitchen.getChilds())
			if (!placed.contains(design))
				controller.addActor(WorldObjectFactory.getFactory().createObjectFromDefinition(design));
	}

	/**
	 * Writes the project into its folder; with backup, the files it replaces are kept as *.bak.
	 */
	void save(boolean backup) throws IOException {
		if (backup) {
			for (String name : new String[] { PROJECT_FILE, ROOM_FILE, SCENE_FILE }) {
				if (file(name).exists())
					Files.copy(file(name).toPath(), file(name + ".bak").toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		resource.save(ResourceManagers.saveOptions);
		try (OutputStream out = new FileOutputStream(file(ROOM_FILE))) {
			MapperProvider.getXmlMapper().write(scene.getObjects(), "room", out);
		} catch (Exception e) {
			throw new IOException(e);
		}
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
