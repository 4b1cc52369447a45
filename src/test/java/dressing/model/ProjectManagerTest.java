/*
 * Opens a project in a temporary folder and checks that project.xml.bak appears only after the
 * save with a true second argument. After that save the manager has no current project or scene,
 * saving null fails, and a project.xml holding other text makes openProject return null.
 */
package dressing.model;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectManagerTest {

	@Test
	void savingKeepsABackupOnDemandClosesOnDemandAndABrokenFolderOpensNothing(@TempDir File folder) throws Exception {
		ProjectManager manager = ProjectManager.getManager();
		ZaldaLixProject project = manager.openProject(folder.getPath());
		assertTrue(manager.saveProject(project, false, true));
		assertFalse(new File(folder, "project.xml.bak").exists());
		assertTrue(manager.saveProject(project, true, true));
		assertTrue(new File(folder, "project.xml.bak").exists());
		assertNull(manager.getCurrentProject());
		assertNull(manager.getCurrentScene());
		assertFalse(manager.saveProject(null, false, false));

		Files.writeString(new File(folder, "project.xml").toPath(), "not a project");
		assertNull(manager.openProject(folder.getPath()));
	}
}
