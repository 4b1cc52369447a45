package dressing.ui.parts;

import java.util.function.BooleanSupplier;

import com.badlogic.gdx.Gdx;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** A shell holding the scene part, for the tests that need its GL context. */
public class SceneWindow {

	/**
	 * Opens the window and runs its first frame; the part's GL context is current and the Gdx
	 * statics are set on return.
	 */
	public static Shell open() {
		Shell shell = new Shell(Display.getDefault());
		shell.setSize(400, 300);
		shell.setLayout(new FillLayout());
		new GdxPart().createControl(shell);
		shell.layout();
		shell.open();
		runUntil(() -> Gdx.graphics.getFrameId() >= 0);
		return shell;
	}

	/** Runs the SWT loop, and so the scene's frames, until done or 10 s have passed. */
	public static void runUntil(BooleanSupplier done) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				display.sleep();
	}
}
