package dressing.ui.util;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Base of the editor dialogs: the client area of the subclass above an error line and the buttons.
 * "Terminer" calls terminer(), which only validates here: the subclass writes its widgets back
 * afterwards and closes with finish(). "Annuler" and the title bar call cancel() then fermer().
 * In mode VIEW the client area is read only and a single "Fermer" button calls fermer().
 */
public abstract class EditorWindow extends Window {

	/** The mode of a window that only shows its element. */
	public static final int VIEW = 4;

	/** This window's shell, set as soon as it is built, before createClientArea runs. */
	protected Shell shell;
	protected int mode;
	protected boolean errorExist;
	protected String errorMessage = "";
	private String title = "";
	private Label errorLabel;

	public EditorWindow(Shell parentShell, int mode) {
		super(parentShell);
		this.mode = mode;
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.MAX | SWT.APPLICATION_MODAL);
		setBlockOnOpen(true);
	}

	protected abstract Composite createClientArea(Composite parent);

	/** Validates the entries; on failure sets errorMessage and returns false. */
	public boolean check() {
		errorMessage = "";
		return true;
	}

	/** The OK action: runs check() and shows its message. It neither closes nor disposes anything. */
	public boolean terminer() {
		errorExist = !check();
		showError(errorExist ? errorMessage : "");
		return !errorExist;
	}

	/** Shows the message on the error line of the window, or clears it. */
	protected void showError(String message) {
		errorMessage = message;
		if (errorLabel != null && !errorLabel.isDisposed()) {
			errorLabel.setText(message == null ? "" : message);
			Point size = shell.getSize(), needed = shell.computeSize(size.x, SWT.DEFAULT);
			if (needed.y > size.y)
				shell.setSize(size.x, needed.y);
			shell.layout(true, true);
		}
	}

	protected void cancel() {
	}

	/** The close action. */
	protected void fermer() {
		setReturnCode(CANCEL);
		close();
	}

	/** Closes with OK. */
	protected void finish() {
		setReturnCode(OK);
		close();
	}

	protected boolean isMaximized() {
		return false;
	}

	public void setTitle(String title) {
		this.title = title;
		if (shell != null && !shell.isDisposed())
			shell.setText(title);
	}

	/** Makes the window invisible without closing it, so that it can be shown again. */
	public void hide() {
		if (shell != null && !shell.isDisposed())
			shell.setVisible(false);
	}

	public void show() {
		open();
	}

	public int getMode() {
		return mode;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		shell = newShell;
		newShell.setText(title);
		newShell.setImage(ResourceManager.getPluginImage("Dressing", "icons/zaldalixICon32.jpg"));
	}

	@Override
	public void create() {
		super.create();
		// A window closed by other means than its buttons gives CANCEL.
		setReturnCode(CANCEL);
		if (isMaximized())
			getShell().setMaximized(true);
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite contents = new Composite(parent, SWT.NONE);
		contents.setLayout(new GridLayout(1, false));
		// The contents follow the size of the shell (a maximised or resized window).
		contents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Composite clientArea = createClientArea(contents);
		if (clientArea.getLayoutData() == null)
			clientArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		clientArea.setEnabled(mode != VIEW);
		errorLabel = new Label(contents, SWT.WRAP);
		errorLabel.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
		GridData errorData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// The message wraps to the width the window already has.
		errorData.widthHint = 200;
		errorLabel.setLayoutData(errorData);
		Composite buttons = new Composite(contents, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		buttons.setLayout(new GridLayout(mode != VIEW ? 2 : 1, true));
		if (mode != VIEW) {
			createButton(buttons, "Terminer", this::terminer);
			createButton(buttons, "Annuler", () -> {
				cancel();
				fermer();
			});
		} else {
			createButton(buttons, "Fermer", this::fermer);
		}
		return contents;
	}

	private Button createButton(Composite parent, String text, Runnable action) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				action.run();
			}
		});
		if (parent.getShell().getDefaultButton() == null)
			parent.getShell().setDefaultButton(button);
		return button;
	}

	@Override
	protected void handleShellCloseEvent() {
		cancel();
		fermer();
	}
}
