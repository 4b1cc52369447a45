package dressing.ui.parts;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.opengl.GLCanvas;
import org.eclipse.swt.opengl.GLData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

import melrorio.scenes.Scene;

/**
 * The workbench part of the scene: an OpenGL canvas filling the part, in which the libGDX game
 * Scene.game runs on the SWT UI thread, with the canvas' mouse and keys.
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
