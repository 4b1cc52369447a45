/*
 * Checks the key filter on each text field of the composite. Digits up to three decimal places, a
 * comma and backspace pass. A fourth decimal, a minus, a letter and a digit past the range are
 * refused.
 */
package dressing.ui.util;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class Vertice3CompositeTest {

	/** Whether the key filter lets the character be typed at the end of the text. */
	static boolean typed(Text field, String before, char character) {
		// The caret is put at the end, so the key counts as appended to the text.
		field.setText(before);
		field.setSelection(before.length());
		Event key = new Event();
		key.character = character;
		field.notifyListeners(SWT.KeyDown, key);
		// doit stays true when the filter lets the key through.
		return key.doit;
	}

	@Test
	void colourFieldsTakeDecimalsUpToThreePlacesWithinTheirRange() {
		Shell shell = new Shell();
		Vertice3Composite composite = new Vertice3Composite(shell, SWT.BORDER);
		for (Control child : composite.getChildren()) {
			if (!(child instanceof Text))
				continue;
			Text field = (Text) child;
			assertTrue(typed(field, "0.12", '5'));
			assertTrue(typed(field, "12", ','));
			assertFalse(typed(field, "0.125", '1'));
			assertFalse(typed(field, "", '-'));
			assertFalse(typed(field, "12", 'a'));
			// 1000001 is out of range, yet backspace still passes at that length.
			assertFalse(typed(field, "100000", '1'));
			assertTrue(typed(field, "100000", '\b'));
		}
		shell.dispose();
	}
}
