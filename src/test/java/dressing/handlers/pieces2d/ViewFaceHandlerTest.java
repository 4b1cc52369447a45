/*
 * Puts the project explorer and the 2D piece editor in one shell, both wired to one proxied
 * selection service. It adds a cabinet to the open project and picks its first piece through the
 * explorer tree. It then runs ViewFaceHandler with each perspective name and checks that the
 * editor switches to the matching PlanUsinage face and still draws red. It also checks that a
 * command without parameters keeps the current face, and that check refuses once the parent design
 * is selected. The proxy stores the last selection and forwards it to the listeners, which is how
 * a tree click reaches the editor.
 */
package dressing.handlers.pieces2d;

import static org.junit.jupiter.api.Assertions.*;

import dressing.cam.model.PlanUsinage;
import dressing.config.WorkspaceConfiguration;
import dressing.config.persistence.ResourceManagers;
import dressing.model.MechanicDesignCreator;
import dressing.model.Piece2D;
import dressing.model.ProjectManager;
import dressing.ui.parts.Edit2DPiece;
import dressing.ui.parts.ProjectExplorerPart;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.Category;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.commands.Parameterization;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.e4.ui.workbench.modeling.ISelectionListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

class ViewFaceHandlerTest {

	/**
	 * Sends the Expand event by hand so that listeners which create children on expansion run,
	 * then returns whatever children the item has.
	 */
	private static TreeItem[] open(Tree tree, TreeItem item) {
		Event event = new Event();
		event.item = item;
		tree.notifyListeners(SWT.Expand, event);
		return item.getItems();
	}

	/**
	 * Prints the control into an offscreen image and scans each pixel, through the image palette,
	 * for the system red, returning true at the first match. The image can be disposed early
	 * because ImageData is a separate copy.
	 */
	private static boolean drawsInRed(Control canvas) {
		Image image = new Image(canvas.getDisplay(), canvas.getSize().x, canvas.getSize().y);
		GC gc = new GC(image);
		canvas.print(gc);
		gc.dispose();
		ImageData data = image.getImageData();
		image.dispose();
		for (int x = 0; x < data.width; x++)
			for (int y = 0; y < data.height; y++)
				if (data.palette.getRGB(data.getPixel(x, y)).equals(canvas.getDisplay().getSystemColor(SWT.COLOR_RED).getRGB()))
					return true;
		return false;
	}

	@Test
	void aPieceChosenInTheExplorerShowsInThe2DViewFromTheFaceTheCommandNames() throws Exception {
		ProjectManager.getManager().openProject(WorkspaceConfiguration.getProjectsPath() + File.separator + "projet");
		List<ISelectionListener> listeners = new ArrayList<>();
		Object[] selected = { null };
		// addSelectionListener takes the last argument as the listener, which also covers
		// overloads that pass a part id first. setSelection stores the value and notifies each
		// listener with a null part. Any other method returns the stored selection.
		ESelectionService service = (ESelectionService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ESelectionService.class }, (proxy, method, args) -> switch (method.getName()) {
				case "addSelectionListener" -> listeners.add((ISelectionListener) args[args.length - 1]) ? null : null;
				case "setSelection" -> {
					selected[0] = args[0];
					listeners.forEach(listener -> listener.selectionChanged(null, args[0]));
					yield null;
				}
				default -> selected[0];
				});
		Shell shell = new Shell(Display.getDefault());
		shell.setSize(900, 400);
		shell.setLayout(new FillLayout());
		try {
			new ProjectExplorerPart().createControls(shell, service);
			Edit2DPiece view = new Edit2DPiece();
			view.createControls(shell, service);
			shell.open();
			ProjectManager.getManager().getCurrentKitchen().addElement(MechanicDesignCreator.getInstance().constructObject(
					ResourceManagers.getIntance().getModelroot().getClasses().getDesignClasse().get(0).getCategorie().get(0)
							.getMechanicdesign().get(0), MechanicDesignCreator.create));
			// Drains pending UI events so the explorer shows the added cabinet before the tree is
			// read.
			while (Display.getCurrent().readAndDispatch())
				;
			// Children follow creation order, with the explorer first and the editor second.
			Tree tree = (Tree) shell.getChildren()[0];
			assertEquals("projet", tree.getItem(0).getText());
			// Expands the project item and then the first child of its first child to reach the
			// cabinet's pieces. Seven are expected, and the first has no children.
			TreeItem[] pieces = open(tree, open(tree, tree.getItem(0).getItem(0))[0]);
			assertEquals(7, pieces.length);
			assertEquals(0, open(tree, pieces[0]).length);
			tree.setSelection(pieces[0]);
			// SWT sends no Selection event for a setSelection made in code, so one is sent by hand
			// to drive the explorer's selection path.
			tree.notifyListeners(SWT.Selection, new Event());
			Piece2D side = view.getPiece();
			assertEquals("Côté gauche", side.getName());
			assertTrue(side.isSelected());
			// Picking the left side opens it on its LEFT face.
			assertEquals(PlanUsinage.LEFT, view.getViewPerspective());

			ViewFaceHandler handler = new ViewFaceHandler();
			handler.selectionService = service;
			assertTrue(handler.check());
			MPart part = MBasicFactory.INSTANCE.createPart();
			part.setObject(view);
			// Every method returns part, so the handler finds the part that holds the editor.
			EPartService parts = (EPartService) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { EPartService.class }, (proxy, method, args) -> part);
			CommandManager manager = new CommandManager();
			Category category = manager.getCategory("dressing");
			category.define("Dressing", null);
			Command command = manager.getCommand("dressing.command.viewFace");
			// equals and hashCode are answered properly so the parameter can be compared and used
			// as a key. Every other method returns the parameter id string.
			IParameter parameter = (IParameter) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IParameter.class },
					(proxy, method, args) -> switch (method.getName()) {
					case "equals" -> proxy == args[0];
					case "hashCode" -> 0;
					default -> "dressing.commandparameter.perspective.choosed";
					});
			command.define("Vue", null, category, new IParameter[] { parameter });
			// Seven names map to six faces, because Face and Dessous both give FRONT. Map.of has
			// no fixed iteration order, so each face is checked on its own.
			Map<String, PlanUsinage> faces = Map.of("Bas", PlanUsinage.DOWN, "Haut", PlanUsinage.TOP, "Face", PlanUsinage.FRONT,
					"Back", PlanUsinage.BACK, "Gauche", PlanUsinage.LEFT, "Droite", PlanUsinage.RIGHT, "Dessous", PlanUsinage.FRONT);
			for (Map.Entry<String, PlanUsinage> face : faces.entrySet()) {
				handler.execute(new ParameterizedCommand(command, new Parameterization[] { new Parameterization(parameter, face.getKey()) }),
						parts, shell);
				assertEquals(face.getValue(), view.getViewPerspective(), face.getKey());
				assertTrue(drawsInRed(shell.getChildren()[1]), "cotations");
			}
			view.setViewPerspective(PlanUsinage.BACK);
			// A null parameterization leaves the view on BACK, which was set just before.
			handler.execute(new ParameterizedCommand(command, null), parts, shell);
			assertEquals(PlanUsinage.BACK, view.getViewPerspective());
			// Selecting the cabinet notifies the listeners, and check then refuses because the
			// selection is not a piece.
			service.setSelection(side.getParentdesign());
			assertFalse(handler.check());
		} finally {
			shell.dispose();
		}
	}
}
