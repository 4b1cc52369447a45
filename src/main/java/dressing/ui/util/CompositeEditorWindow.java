package dressing.ui.util;

import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * The window of an editor composite that has none of its own: the composite is its client area,
 * and "Terminer" runs the apply action, which returns null or the message to show (the window then
 * stays open).
 */
public class CompositeEditorWindow extends EditorWindow {

	private final Function<Composite, Composite> content;
	private final Supplier<String> apply;

	public CompositeEditorWindow(Shell parentShell, String title, Function<Composite, Composite> content, Supplier<String> apply) {
		super(parentShell, 3);
		setTitle(title);
		this.content = content;
		this.apply = apply;
	}

	@Override
	protected Composite createClientArea(Composite parent) {
		return content.apply(parent);
	}

	@Override
	public boolean terminer() {
		if (!super.terminer())
			return false;
		String error = apply.get();
		if (error != null) {
			showError(error);
			return false;
		}
		finish();
		return true;
	}
}
