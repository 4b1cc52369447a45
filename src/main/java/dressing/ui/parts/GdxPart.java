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

import dressing.handlers.AddMechanicDesignHandler;
import dressing.ui.engine3d.DnDHelper;
import dressing.ui.palette.PaletteItem;
import dressing.ui.palette.PaletteItemTransferType;

import melrorio.scenes.Scene;

/**
 * The workbench part of the scene: an OpenGL canvas filling the part, in which the libGDX game
 * Scene.game runs on the SWT UI thread, with the canvas' mouse and keys. Palette items dropped on
 * it are added to the kitchen at the drop point.
 */
public class GdxPart {
	/** The shell of the workbench window, parent of the windows the scene opens. */
	public static Shell parentShell;

	private GLCanvas canvas;
	private CanvasApplication application;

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
