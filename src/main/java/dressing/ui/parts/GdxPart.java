package dressing.ui.parts;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.opengl.GLCanvas;
import org.eclipse.swt.opengl.GLData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

import dressing.controller.tools.DesignTools;
import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.handlers.AddMechanicDesignHandler;
import dressing.handlers.gdx.ToolControlHandler;
import dressing.ui.caisson.ElementConfigurerComposite;
import dressing.ui.engine3d.DnDHelper;
import dressing.ui.palette.PaletteItem;
import dressing.ui.palette.PaletteItemTransferType;
import dressing.ui.util.CompositeEditorWindow;
import dressing.ui.util.GeometricObjectConfigWindow;
import dressing.ui.util.ModelInstanceEditorWindow;

import melrorio.Commun.GroupSelection;
import melrorio.object3d.GeometryObject;
import melrorio.object3d.KitchenElement;
import melrorio.object3d.WorldObject;
import melrorio.scenes.Scene;
import melrorio.scenes.SceneEvent;

/**
 * The workbench part of the scene: an OpenGL canvas filling the part, in which the libGDX game
 * Scene.game runs on the SWT UI thread, with the canvas' mouse and keys. Palette items dropped on
 * it are added to the kitchen at the drop point. A double-click on the plan, a wall's face or the
 * 3D room opens the editor of the object selected.
 */
public class GdxPart {
	/** The shell of the workbench window, parent of the windows the scene opens. */
	public static Shell parentShell;

	private GLCanvas canvas;
	private CanvasApplication application;
	private boolean doubleClicked;

	@PostConstruct
	public void createControl(Composite parent) {
		parentShell = parent.getShell();
		parent.setLayout(new FillLayout());
		GLData data = new GLData();
		data.doubleBuffer = true;
		data.redSize = data.greenSize = data.blueSize = data.alphaSize = 8;
		data.depthSize = 24;
		data.stencilSize = 8;
		canvas = new GLCanvas(parent, SWT.NO_BACKGROUND, data);
		application = new CanvasApplication(canvas, data, Scene.game);
		DropTarget target = new DropTarget(canvas, DND.DROP_COPY | DND.DROP_MOVE);
		target.setTransfer(new Transfer[] { PaletteItemTransferType.getInstance() });
		target.addDropListener(new DropTargetAdapter() {
			@Override
			public void drop(DropTargetEvent event) {
				Object item = DnDHelper.transferedObject;
				DnDHelper.transferedObject = null;
				if (item instanceof PaletteItem) {
					try {
						AddMechanicDesignHandler.addToKitchen((PaletteItem) item, canvas.toControl(event.x, event.y));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		// the editor opens once the button is up, so that the scene does not keep dragging; the
		// tools that draw or measure keep their clicks
		canvas.addListener(SWT.MouseDoubleClick,
				event -> doubleClicked = ToolControlHandler.getInstance().getActiveTool() == DesignTools.SELECT_Objects);
		canvas.addListener(SWT.MouseUp, event -> {
			if (doubleClicked)
				canvas.getDisplay().asyncExec(() -> openEditor(GroupSelection.getInstance().getFirstElement()));
			doubleClicked = false;
		});
	}

	/**
	 * The editor of a scene object: the facades of a kitchen element, the material of a wall (or
	 * any outline), the size and position of a 3D model. What it applies is drawn again.
	 */
	public static void openEditor(Object object) {
		if (object instanceof KitchenElement element) {
			ElementConfigurerComposite[] configurer = new ElementConfigurerComposite[1];
			new CompositeEditorWindow(parentShell, "Fa\u00e7ades : " + element.getName(),
					parent -> configurer[0] = new ElementConfigurerComposite(parent, element), () -> {
						configurer[0].update();
						element.setRequireRefrech(true);
						EventDriver.getDriver().deliverEvent(new Event(SceneEvent.OBJECT_CHANGED.name(), element));
						return null;
					}).open();
		} else if (object instanceof GeometryObject geometry)
			new GeometricObjectConfigWindow(parentShell, geometry, 3).open();
		else if (object instanceof WorldObject model)
			new ModelInstanceEditorWindow(parentShell, model, 3).open();
	}

	@Focus
	public void setFocus() {
		canvas.setFocus();
	}

	@PreDestroy
	public void dispose() {
		if (!canvas.isDisposed())
			canvas.dispose();
	}
}
