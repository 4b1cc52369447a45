/*
 * Checks that the workspace folders and shipped files named by WorkspaceConfiguration exist, and
 * that module and reporting preferences return the values written to their files, falling back to
 * the given default for a key the file lacks.
 */
package dressing.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class PreferencesTest {

	@Test
	void workspaceFoldersAndShippedFilesExist() {
		for (String folder : new String[] { WorkspaceConfiguration.getDynamicTypesPath(),
				WorkspaceConfiguration.getProjectsPath(), WorkspaceConfiguration.getIconsPath(),
				WorkspaceConfiguration.TEXTURES_FOLDER, WorkspaceConfiguration.DRESSING_TEXTURES_FOLDER,
				WorkspaceConfiguration.SHADERS_PATH, WorkspaceConfiguration.getLibraryPath() }) {
			assertTrue(new File(folder).isDirectory(), folder);
		}
		assertEquals(WorkspaceConfiguration.ICONS, WorkspaceConfiguration.getIconsPath());
		assertTrue(new File(WorkspaceConfiguration.ICONS + "/house-24.png").isFile());
		assertTrue(new File(WorkspaceConfiguration.getReportingPrefs()).isFile());
	}

	@Test
	void moduleAndReportingPreferencesReadFromTheirFiles() throws Exception {
		// Both preference files are overwritten before the preference objects are built, so each
		// object reads exactly these contents; the reporting line has spaces around the equals
		// sign and must still read as true.
		Files.writeString(Paths.get(WorkspaceConfiguration.getModulesPrefs()), "ui.showCost=false\n");
		Files.writeString(Paths.get(WorkspaceConfiguration.getReportingPrefs()), "user.dev = true\n");

		ModulesPreferences modules = new ModulesPreferences();
		assertFalse(modules.getBoolean("ui.showCost", true));
		// ui.showSalePrice is absent from the rewritten file, so the default passed in comes back.
		assertTrue(modules.getBoolean("ui.showSalePrice", true));
		assertTrue(new ReportingPreferences().getProperty("user.dev", false));
	}
}
