package dressing.handlers;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import dressing.model.ProjectManager;
import dressing.ui.parts.SceneWindow;
import melrorio.object3d.KitchenElement;
import melrorio.object3d.WorldObject;
import melrorio.screens.room.RoomController;
import melrorio.screens.room.RoomControllerTest;

class ImportProjectDressingHandlerTest {

	@Test
	void theDressingsOfAnArchiveAreBuiltIntoTheKitchenAndDroppedIntoTheRoom() throws Exception {
		Shell shell = SceneWindow.open();
		try {
			List<WorldObject> room = RoomControllerTest.emptyScene().getObjects();
			int elements = ProjectManager.getManager().getCurrentKitchen().getChilds().size();
			File archive = new File(getClass().getResource("cuisine-exemple.dress").toURI());
			// the message of success is closed as a user does
			Display display = shell.getDisplay();
			Runnable[] close = new Runnable[1];
			close[0] = () -> {
				for (Shell opened : display.getShells())
					if ("Succèes".equals(opened.getText())) {
						opened.close();
						return;
					}
				display.timerExec(50, close[0]);
			};
			display.timerExec(50, close[0]);
			new ImportProjectDressingHandler().importProject(shell, archive, archive.getPath());
			SceneWindow.runUntil(() -> room.size() == 2);

			assertEquals(List.of("Caisson bas", "Caisson haut"), room.stream().map(WorldObject::getName).sorted().toList());
			assertEquals(elements + 2, ProjectManager.getManager().getCurrentKitchen().getChilds().size());
			for (WorldObject object : room) {
				assertTrue(object instanceof KitchenElement);
				assertNotNull(RoomController.getInstance().getObject(object));
			}
		} finally {
			shell.dispose();
		}
	}
}
