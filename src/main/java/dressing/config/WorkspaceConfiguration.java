package dressing.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Folders and files of the user workspace, all absolute. The root is the folder the product was
 * started on (-data, seen as osgi.instance.area), else "Dressing" in the user's home folder. On
 * first use the folders are created and each file listed in /workspace/files.txt of the bundle is
 * copied into the root, unless the user already has it.
 */
public class WorkspaceConfiguration {

	private static final String WORKSPACE_PATH = rootPath();

	public static String ICONS = folder("icons");
	/** Resized copies of the textures, written by ModelProvider; kept apart from the shipped ones. */
	public static String TEXTURES_FOLDER = folder("textures");
	/** Textures shipped with the library, named by the materials' images. */
	public static String DRESSING_TEXTURES_FOLDER = folder("library" + File.separator + "textures");
	public static String SHADERS_PATH = folder("shaders");

	private static final String LIBRARY_PATH = folder("library");
	private static final String PREFERENCES_PATH = folder("preferences");
	private static final String DYNAMIC_TYPES_PATH = folder("types");
	private static final String PROJECTS_PATH = folder("projects");

	static {
		installShippedFiles();
	}

	private static String rootPath() {
		String instanceArea = System.getProperty("osgi.instance.area");
		if (instanceArea != null && instanceArea.startsWith("file:")) {
			return new File(instanceArea.substring("file:".length())).getAbsolutePath();
		}
		return System.getProperty("user.home") + File.separator + "Dressing";
	}

	private static String folder(String name) {
		File folder = new File(WORKSPACE_PATH, name);
		folder.mkdirs();
		return folder.getAbsolutePath();
	}

	private static void installShippedFiles() {
		try (InputStream index = WorkspaceConfiguration.class.getResourceAsStream("/workspace/files.txt")) {
			if (index == null) {
				return;
			}
			for (String name : new String(index.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
				Path target = Paths.get(WORKSPACE_PATH, name.trim());
				if (name.isBlank() || Files.exists(target)) {
					continue;
				}
				try (InputStream shipped = WorkspaceConfiguration.class.getResourceAsStream("/workspace/" + name.trim())) {
					Files.createDirectories(target.getParent());
					Files.copy(shipped, target);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getModulesPrefs() {
		return PREFERENCES_PATH + File.separator + "modules.properties";
	}

	public static String getReportingPrefs() {
		return PREFERENCES_PATH + File.separator + "reporting.properties";
	}

	public static String getUserPrefs() {
		return PREFERENCES_PATH + File.separator + "user.properties";
	}

	public static String getDynamicTypesPath() {
		return DYNAMIC_TYPES_PATH;
	}

	public static String getProjectsPath() {
		return PROJECTS_PATH;
	}

	public static String getIconsPath() {
		return ICONS;
	}

	/** Folder of the library files: the application, the design libraries and their textures. */
	public static String getLibraryPath() {
		return LIBRARY_PATH;
	}
}
