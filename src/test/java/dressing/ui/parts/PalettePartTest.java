/*
 * Injects PalettePart into a composite through an Eclipse context whose selection, command and
 * handler services are proxies logging their first argument. It opens groups by double-click, runs
 * an item's command and waits for its rendered preview to replace the entry. It then navigates
 * with the breadcrumb bar's popup. A second test checks that the bar's popup scrolls a list of
 * forty groups within a fixed height.
 */
package dressing.ui.parts;

import static org.junit.jupiter.api.Assertions.*;

import dressing.config.persistence.ResourceManagers;
import dressing.ui.palette.FolderNavigationComposite;
import dressing.ui.palette.PaletteGroup;
import dressing.ui.palette.PaletteItem;
import dressing.ui.palette.PaletteProvider;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class PalettePartTest {

	private static List<Control> children(Control composite) {
		return Arrays.asList(((Composite) composite).getChildren());
	}

	private static List<CLabel> entries(Composite parent) {
		// The palette composite has the breadcrumb bar as its first child and a scrolled list as
		// its second. Each entry in that list's content is a CLabel.
		return children(((ScrolledComposite) parent.getChildren()[1]).getContent()).stream().map(c -> (CLabel) c).toList();
	}

	private static List<String> names(Composite parent) {
		return entries(parent).stream().map(CLabel::getText).toList();
	}

	@Test
	void showsAndOpensTheGroupsRunsTheItemsCommandAndTakesTheRenderedPreviews() {
		Shell shell = SceneWindow.open();
		List<Object> calls = new ArrayList<>();
		IEclipseContext context = EclipseContextFactory.create();
		// createCommand wraps the given id, canExecute always answers true, and any other call
		// logs its first argument. So calls receives the selected item first and the executed
		// command second.
		for (Class<?> service : List.of(ESelectionService.class, ECommandService.class, EHandlerService.class))
			context.set(service.getName(), Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { service },
					(proxy, method, args) -> switch (method.getName()) {
					case "createCommand" -> new ParameterizedCommand(new CommandManager().getCommand((String) args[0]), null);
					case "canExecute" -> true;
					// The ternary yields null whichever way add answers, so the logged calls
					// return nothing.
					default -> calls.add(args[0]) ? null : null;
					}));
		try {
			Composite parent = new Composite(shell, SWT.NONE);
			context.set(Composite.class, parent);
			// a preview drawn by an earlier palette is drawn again
			ResourceManagers.getIntance().getModelroot().getClasses().getDesignClasse().get(0).getCategorie().get(0)
					.getMechanicdesign().get(0).setPreviewImagePath(null);
			PaletteProvider.getInstance().createPaletteProject();
			// make builds the part with the context's parent Composite, which it fills with the
			// bar and the list.
			ContextInjectionFactory.make(PalettePart.class, context);
			assertEquals(List.of("Cuisine (Bibliothèque)", "Modèles 3D"), names(parent));
			// Double-clicking a group entry opens it, replacing the list with the group's
			// children.
			entries(parent).get(0).notifyListeners(SWT.MouseDoubleClick, null);
			assertEquals(List.of("Caissons bas", "Caissons hauts"), names(parent));
			entries(parent).get(0).notifyListeners(SWT.MouseDoubleClick, null);
			CLabel entry = entries(parent).get(0);
			assertEquals("Caisson bas", entry.getText());
			// Item entries are drag sources, so they can be dropped into the scene.
			assertNotNull(entry.getData(DND.DRAG_SOURCE_KEY));
			entry.notifyListeners(SWT.MouseDoubleClick, null);
			PaletteItem item = (PaletteItem) calls.get(0);
			assertEquals("Caisson bas", item.getName());
			assertEquals("dressing.command.addMechanicDesign", ((ParameterizedCommand) calls.get(1)).getId());

			// the preview is drawn in the scene's GL context, and the entry shows it
			SceneWindow.runUntil(() -> item.getImage().contains("previews"));
			CLabel shown = entries(parent).get(0);
			// The list is rebuilt to show the preview, so the entry is a new label. Its centre
			// pixel must differ from its corner.
			assertNotSame(entry, shown);
			assertNotEquals(shown.getImage().getImageData().getPixel(24, 24), shown.getImage().getImageData().getPixel(1, 1));

			// the breadcrumb: root, its arrow, the library, its arrow, the family; the root's arrow lists the root's groups
			List<Control> bar = children(parent.getChildren()[0]);
			assertEquals("Caissons bas", ((Button) bar.get(4)).getText());
			// The root's arrow opens a popup shell. Its buttons sit one level down, inside the
			// popup's first child.
			bar.get(1).notifyListeners(SWT.Selection, null);
			List<Control> popup = children(children(shell.getShells()[0]).get(0)).stream().flatMap(c -> children(c).stream()).toList();
			assertEquals("Modèles 3D", ((Button) popup.get(1)).getText());
			popup.get(1).notifyListeners(SWT.Selection, null);
			// Choosing the 3D models group shortens the bar to root, arrow and that group, and the
			// list has no entries.
			assertEquals(3, children(parent.getChildren()[0]).size());
			assertEquals(List.of(), names(parent));
		} finally {
			shell.dispose();
		}
	}

	@Test
	void theBarsPopupScrollsAListTallerThanItself() {
		Shell shell = new Shell(Display.getDefault());
		try {
			PaletteGroup root = new PaletteGroup("Racine");
			for (int i = 0; i < 40; i++)
				root.addPaletteGroup(new PaletteGroup("Groupe " + i));
			Composite bar = new FolderNavigationComposite(shell, SWT.NONE, root.getPalettegroupes().get(0));
			bar.getChildren()[1].notifyListeners(SWT.Selection, null);
			Shell popup = shell.getShells()[0];
			ScrolledComposite scrolled = (ScrolledComposite) popup.getChildren()[0];
			// With forty groups the popup height is held at 600, and its scrolled composite fills
			// the client area with a visible vertical bar.
			assertEquals(600, popup.getSize().y);
			assertEquals(popup.getClientArea(), scrolled.getBounds()); // the list scrolls inside the popup
			assertTrue(scrolled.getVerticalBar().getVisible());
		} finally {
			shell.dispose();
		}
	}
}
