/*
 * Exercises the assembly-system editor in three tests. The first is a full run from the library
 * handler through the family, system and editor windows. The second is a cancel that must undo
 * edits the listeners made live. The third checks how the controller lays out groups and their
 * assembly positions. The first two tests edit the shipped system, and the first puts it back and
 * saves afterwards.
 */
package dressing.ui.Assemblage;

import static dressing.ui.Dialogs.*;
import static org.junit.jupiter.api.Assertions.*;
import static dressing.ui.DesignArticlesTest.select;

import dressing.config.persistence.ResourceManagers;
import dressing.handlers.AssemblySystemsHandler;
import dressing.model.MechanicDesignCreator;

import java.nio.file.*;
import java.util.List;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.Test;

import dressing.ui.DesignArticlesTest;
import param.*;

class AssemblySystemEditorWindowTest {

	/**
	 * The first system of the first cluster in the loaded application, shared by the tests, so any
	 * edit made to it must be undone.
	 */
	static AssemblySystem shipped() {
		return ResourceManagers.getIntance().getApplication().getAssemblySystems().getAssemblyClusters().get(0).getAssemblySystems().get(0);
	}

	static AssemblySystemEditorWindow open(AssemblySystem system) {
		AssemblySystemEditorWindow window = new AssemblySystemEditorWindow(new Shell(display()), system, 2);
		window.setBlockOnOpen(false);
		window.open();
		return window;
	}

	static List<String> x(AssemblySystem system) {
		return system.getAssemblies().stream().map(c -> c.getPosition().getX().getExpression()).toList();
	}

	@Test
	void twoGroupsSavedInTheApplicationDrillTheCabinetBoardsAtBothEnds() throws Throwable {
		AssemblySystem system = shipped(), before = EcoreUtil.copy(system);
		try {
			// Bibliothèque > Systèmes d'assemblage, the family modified, then its system
			then(families -> {
				then(systems -> {
					assertEquals("Tourillons 32", all(systems, Table.class).get(0).getItem(0).getText());
					then(shell -> {
						List<Text> texts = all(shell, Text.class);
						set(texts.get(2), "0");
						// A value of 0 in this field makes Terminer refuse with the Min/Max
						// message, so the editor stays open for the corrected values.
						press(shell, "Terminer");
						assertTrue(all(shell, Label.class).stream().anyMatch(l -> l.getText().equals("Min must be less than Max.")));
						set(texts.get(2), "3000");
						set(all(shell, Spinner.class).get(0), 2);
						press(shell, "Terminer");
					});
					select(systems, 0);
					press(systems, "Modifier");
					press(systems, "Terminer");
				});
				select(families, 0);
				press(families, "Modifier");
				press(families, "Terminer");
			});
			new AssemblySystemsHandler().execute(new Shell(display()));
			rethrow();
			// The second group is measured from the far end: 37 + (l − 74) equals l − 37, which
			// mirrors the first group.
			assertEquals(List.of("37", "37 + (@Parent.l@ - 74)"), x(system));
			assertTrue(Files.readString(Path.of(system.eResource().getURI().toFileString())).contains("expression=\"37 + (@Parent.l@ - 74)\""));
			// The holes of the Bas board come in pairs at 37 and 523, and 523 is what the second
			// expression yields when @Parent.l@ is 560.
			assertEquals(List.of(37.0, 37.0, 523.0, 523.0), MechanicDesignCreator.getInstance()
					.constructObject(DesignArticlesTest.cabinet(), MechanicDesignCreator.create).getListPieces().stream()
					.filter(p -> p.getName().equals("Bas")).findFirst().orElseThrow().getTrous().stream().map(t -> t.getZpos()).sorted().toList());
		} finally {
			// Puts the saved copy back in place of the edited system and saves, so the application
			// file ends as it was shipped.
			EcoreUtil.replace(system, before);
			ResourceManagers.getIntance().saveApplication();
		}
	}

	@Test
	void cancelPutsBackTheSystemTheListenersChanged() {
		AssemblySystem system = shipped();
		AssemblySystemEditorWindow window = open(system);
		set(all(window.getShell(), Spinner.class).get(0), 3);
		set(all(window.getShell(), Text.class).get(3), "64");
		// The listeners write into the system at once, which gives three assemblies before any
		// button is pressed.
		assertEquals(3, system.getAssemblies().size());
		press(window.getShell(), "Annuler");
		assertEquals(Window.CANCEL, window.getReturnCode());
		assertEquals(List.of(1, 32.0, "37"), List.of(system.getGroups().size(), system.getEntraxe(), x(system).get(0)));
		assertSame(system.getGroups().get(0).getAssemblies().get(0), system.getAssemblies().get(0));
	}

	@Test
	void groupsAreCentredAtTheirDistanceOrSpreadAndTheMainAssemblyOnTheCentre() {
		AssemblySystem system = EcoreUtil.copy(shipped());
		system.setAssembliesPerGroup(3);
		system.setRetrait2(73);
		system.setMultiplier(32);
		system.setCalculMethod(AssemblySystemCalculMethod.MULTIPLE32);
		AssemblySystemController.updateAssemblyContainerGroups(3, 3, system);
		system.getGroups().get(1).setDistanceAuto(false);
		system.getGroups().get(1).setDistance(10);
		AssemblySystemController.calculateAssembliesContainersPositions(system);
		// Assemblies in a group are 32 apart around its centre. The first group centres on 37. The
		// second group's distance is fixed at 10 multiples of 32, so it centres on 37 + 320 = 357.
		// The third centres 73 from the far end, the retrait2 value, because 37 + (l − 110) = l −
		// 73.
		assertEquals(List.of("5", "37", "69", "325", "357", "389", "5 + (@Parent.l@ - 110)", "37 + (@Parent.l@ - 110)",
				"69 + (@Parent.l@ - 110)"), x(system));
		assertEquals("(357, 9, 0)", AssemblySystemController.getContainerPositionLabel(system.getAssemblies().get(4)));
		assertNull(system.getAssemblies().get(3).getAssembly());

		AssemblySystemController.updateAssemblyContainerGroups(2, 1, system);
		assertEquals(List.of(system.getGroups().get(0).getAssemblies().get(0), system.getGroups().get(1).getAssemblies().get(0)),
				system.getAssemblies());
	}
}
