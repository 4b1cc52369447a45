package dressing.ui;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.ResourceManager;

/**
 * The product's message box: its icon and a French button. It may be opened from any thread: it
 * is then shown on the UI thread, which the caller waits for.
 */
public class ZaldaLixMessageDialog extends MessageDialog {

	public ZaldaLixMessageDialog(Shell parentShell, String title, String message, int kind) {
		super(parentShell, title, null, message, kind, 0, "Fermer");
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setImage(ResourceManager.getPluginImage("Dressing", "icons/zaldalixICon32.jpg"));
	}

	/** kind is one of MessageDialog's kinds (ERROR, INFORMATION...); the parent may be null. */
	public static int openMessage(int kind, Shell parent, String title, String message) {
		int[] result = new int[1];
		Display.getDefault().syncExec(() -> {
			Shell owner = parent != null && !parent.isDisposed() ? parent : null;
			result[0] = new ZaldaLixMessageDialog(owner, title, message, kind).open();
		});
		return result[0];
	}
}
