/*
 * Checks that running the export handler with no argument saves the current project, with its
 * dressings and scene preferences, into the project folder. Reopening the folder then gives a new
 * project object with the same design name and wall height.
 */
package dressing.handlers;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dressing.model.ProjectManager;
import dressing.model.ZaldaLixProject;
import param.MechanicDesign;
import param.ParamFactory;

class ExportArticleshandlerTest {

	@Test
	void savesTheCurrentProjectIntoItsFolderAndItLoadsBack(@TempDir File folder) {
		ProjectManager manager = ProjectManager.getManager();
		ZaldaLixProject project = manager.openProject(folder.getPath());
		MechanicDesign dressing = ParamFactory.eINSTANCE.createMechanicDesign();
		dressing.setName("Cuisine");
		project.getProject().getDressings().add(dressing);
		// The wall height is stored as the string 2.8 and must read back as the float 2.8f.
		project.getScene().getPreferences().setProperty("wallHeight", "2.8");

		new ExportArticleshandler().execute(null);

		ZaldaLixProject reopened = manager.openProject(folder.getPath());
		assertNotSame(project, reopened);
		assertEquals("Cuisine", reopened.getProject().getDressings().get(0).getName());
		assertEquals(2.8f, manager.getCurrentScene().getPreferences().getWallHeight());
	}
}
