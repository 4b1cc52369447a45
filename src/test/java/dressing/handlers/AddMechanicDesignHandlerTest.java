/*
 * Drives adding a library design to the kitchen in two ways: dragging a palette item onto the
 * scene window's canvas, and running the handler on option and 3D object palette items. The 3D
 * screen's controller is replaced by a proxy that records the arguments of each call. Each
 * recorded array holds the dropped object first and its two coordinates next. The test then checks
 * the resulting kitchen children and project dressings, and that closing the project disables both
 * the command and dragging.
 */
package dressing.handlers;

import static dressing.model.DesignTrees.F;
import static dressing.model.DesignTrees.param;
import static org.junit.jupiter.api.Assertions.*;

import dressing.config.WorkspaceConfiguration;
import dressing.config.persistence.ResourceManagers;
import dressing.model.ModelProvider;
import dressing.model.ProjectManager;
import dressing.ui.engine3d.DnDHelper;
import dressing.ui.palette.PaletteDragService;
import dressing.ui.palette.PaletteItem;
import dressing.ui.parts.SceneWindow;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;

import melrorio.Commun.AbstractScreen;
import melrorio.Commun.ScreenController;
import melrorio.object3d.KitchenElement;
import melrorio.object3d.ModeledObject;
import melrorio.scenes.Scene;
import param.MechanicDesign;
import param.Option;

class AddMechanicDesignHandlerTest {

	/**
	 * Wraps any object as the payload of a palette item.
	 */
	private static PaletteItem item(Object data) {
		PaletteItem item = new PaletteItem("item");
		item.setData(data);
		return item;
	}

	/** An SWT drag and drop event, whose class is internal to SWT, as the typed event of that class. */
	private static <T> T dndEvent(Class<T> type, Control control, Point point) throws Exception {
		// DragSourceEvent and DropTargetEvent are built only from SWT's internal event class, so
		// an instance of that class is made reflectively through its non-public constructor.
		Class<?> dnd = Class.forName("org.eclipse.swt.dnd.DNDEvent");
		Constructor<?> constructor = dnd.getDeclaredConstructor();
		constructor.setAccessible(true);
		Event event = (Event) constructor.newInstance();
		event.widget = control;
		event.x = point.x;
		event.y = point.y;
		// The coordinates are copied as given; the drop below passes display coordinates, which is
		// what SWT delivers to drop listeners.
		return type.getConstructor(dnd).newInstance(event);
	}

	@Test
	void draggedOntoTheSceneOrRunByTheCommandItemsAreBuiltIntoTheKitchenAndDropped() throws Exception {
		String projet = WorkspaceConfiguration.getProjectsPath() + File.separator + "projet";
		// Opens the workspace project named projet so the handler has a current kitchen to add to.
		ProjectManager.getManager().openProject(projet);
		Shell shell = SceneWindow.open();
		List<Object[]> drops = new ArrayList<>();
		ScreenController<?> controller = (ScreenController<?>) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ScreenController.class }, (proxy, method, args) -> drops.add(args) ? null : null);
		Scene.game.setScreen(new AbstractScreen() {
			@Override
			public ScreenController<?> getController() {
				return controller;
			}
		});
		List<MechanicDesign> designs = ResourceManagers.getIntance().getModelroot().getClasses().getDesignClasse().get(0)
				.getCategorie().get(0).getMechanicdesign();
		ModeledObject vase = new ModeledObject(UUID.randomUUID(), "Vase");
		ModelProvider.setDesignObjects(new ArrayList<>(List.of(vase)));
		try {
			Label label = new Label(shell, SWT.NONE);
			// attach installs a drag source on the label, which is then fetched from the widget's
			// data under SWT's key.
			PaletteDragService.attach(label, item(designs.get(0)));
			DragSource source = (DragSource) label.getData(DND.DRAG_SOURCE_KEY);
			DragSourceEvent drag = dndEvent(DragSourceEvent.class, label, new Point(0, 0));
			// dragSetData puts the dragged palette items into drag.data, and the first item must
			// carry the design itself.
			source.getDragListeners()[0].dragSetData(drag);
			assertSame(designs.get(0), ((PaletteItem[]) drag.data)[0].getData());
			Control canvas = shell.getChildren()[0];
			DropTarget target = (DropTarget) canvas.getData(DND.DROP_TARGET_KEY);
			// The canvas point 40,30 is passed in display coordinates, and the recorded drop comes
			// out at 40 and 30, so the listener maps the position back to the canvas.
			target.getDropListeners()[0].drop(dndEvent(DropTargetEvent.class, canvas, canvas.toDisplay(40, 30)));
			// A finished drop leaves no transferred object behind in DnDHelper.
			assertNull(DnDHelper.transferedObject);

			// A copy of the design with one option, whose public parameter largeur is 800, lets
			// the option path be checked through the width of the element it builds.
			MechanicDesign design = EcoreUtil.copy(designs.get(0));
			design.setOptions(F.createOptionGroup());
			Option option = F.createOption();
			option.setPublicparamgroup(F.createPublicParamGroup());
			option.getPublicparamgroup().getMechanicpublicparam().add(param("largeur", "800"));
			design.getOptions().getOptions().add(option);
			new AddMechanicDesignHandler().execute(item(option), shell);
			new AddMechanicDesignHandler().execute(item(vase), shell);
			// Runs the scene window's event loop until three drops are recorded: the dragged
			// design, the option and the vase.
			SceneWindow.runUntil(() -> drops.size() == 3);

			assertEquals(List.of(40f, 30f), List.of(drops.get(0)[1], drops.get(0)[2]));
			KitchenElement element = (KitchenElement) drops.get(1)[0];
			// The option's largeur value of 800 becomes the element's outer length.
			assertEquals(800, element.getDesignObject().getLongeurext());
			assertEquals(List.of(((KitchenElement) drops.get(0)[0]).getDesignObject(), element.getDesignObject()),
					ProjectManager.getManager().getCurrentKitchen().getChilds());
			assertEquals(2, ProjectManager.getManager().getCurrentProject().getProject().getDressings().size());
			// An element added by the command rather than by dragging is placed at half the screen
			// width.
			assertEquals(Gdx.graphics.getWidth() / 2, (float) drops.get(1)[1]);
			// The vase arrives as a new object carrying the same UUID, not as the registered
			// instance.
			assertNotSame(vase, drops.get(2)[0]);
			assertEquals(vase.getUuid(), ((ModeledObject) drops.get(2)[0]).getUuid());

			assertTrue(new AddMechanicDesignHandler().check());
			ProjectManager.getManager().dispose();
			// Once the project is disposed, the command reports itself disabled and a drag start
			// is refused through doit.
			assertFalse(new AddMechanicDesignHandler().check());
			source.getDragListeners()[0].dragStart(drag);
			assertFalse(drag.doit);
		} finally {
			ModelProvider.setDesignObjects(new ArrayList<>());
			// Restores the design objects, the projet project and an empty screen, so later tests
			// start from the same state.
			ProjectManager.getManager().openProject(projet);
			Scene.game.setScreen(null);
			shell.dispose();
		}
	}
}
