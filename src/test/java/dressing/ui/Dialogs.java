package dressing.ui;

import java.util.*;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;

/** Drives the windows of the editors from their own event loops, as a user would. */
public class Dialogs {

	/** The current display: a test may replace the default one, so it is never kept. */
	public static Display display() {
		return Display.getDefault();
	}
	static Throwable failure;

	/** Runs the driver on the next window shown; its failure closes it and goes to rethrow. */
	public static void then(Consumer<Shell> driver) {
		Set<Shell> before = visible().collect(Collectors.toSet());
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			Shell top = visible().filter(s -> !before.contains(s)).reduce((a, b) -> b).orElse(null);
			if (top == null) {
				display().timerExec(20, poll[0]);
				return;
			}
			try {
				driver.accept(top);
			} catch (Throwable t) {
				failure = failure == null ? t : failure;
				top.close();
			}
		};
		display().asyncExec(poll[0]);
	}

	static Stream<Shell> visible() {
		return Arrays.stream(display().getShells()).filter(s -> !s.isDisposed() && s.isVisible());
	}

	public static void rethrow() throws Throwable {
		Throwable thrown = failure;
		failure = null;
		if (thrown != null)
			throw thrown;
	}

	public static <T> List<T> all(Control control, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(control))
			found.add(type.cast(control));
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				found.addAll(all(child, type));
		return found;
	}

	public static void press(Control root, String text) {
		all(root, Button.class).stream().filter(b -> b.getText().equals(text)).findFirst().orElseThrow().notifyListeners(SWT.Selection, new Event());
	}

	public static void set(Control field, Object value) {
		if (field instanceof Text text)
			text.setText((String) value);
		else if (field instanceof Combo combo)
			combo.select((Integer) value);
		else if (field instanceof Spinner spinner)
			spinner.setSelection((Integer) value);
		else
			((Button) field).setSelection((Boolean) value);
		field.notifyListeners(field instanceof Text || field instanceof Spinner ? SWT.Modify : SWT.Selection, new Event());
	}
}
