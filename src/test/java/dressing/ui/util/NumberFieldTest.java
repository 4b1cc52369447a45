/*
 * Checks NumberField's input filter and range, SpinnerCellEditor's change reporting, and the text
 * and number converters.
 */
package dressing.ui.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.Test;

class NumberFieldTest {

	@Test
	void numberFieldTakesOneDecimalNumberInItsRange() {
		NumberField field = new NumberField(new Shell(Display.getDefault()), SWT.BORDER);
		field.setMaximum(1000);
		Text text = field.getText();
		text.setText("12,5");
		text.insert(".");
		text.insert("a");
		// The comma was read as a decimal point; the second point and the letter were refused,
		// leaving "12.5".
		assertEquals("12.5", text.getText());
		assertEquals(12.5, field.getContent());
		text.setText("-7.25");
		assertEquals(-7.25, field.getContent());
		text.setText("999");
		// 9999 would exceed the maximum of 1000, so the digit is refused.
		text.insert("9");
		text.setText("");
		text.insert("-");
		text.insert("3-");
		assertEquals("-", text.getText());
		// "3-" is refused as a whole, and neither the empty text nor the lone "-" replaces the
		// last number read, 999.
		assertEquals(999, field.getContent());
	}

	@Test
	void spinnerEditorReportsEachChangeOnceAndConvertersTurnTextAndNumbers() {
		SpinnerCellEditor editor = new SpinnerCellEditor(new Shell(Display.getDefault()));
		int[] changes = { 0 };
		editor.setValidator(value -> {
			changes[0]++;
			return null;
		});
		editor.setValue("5");
		editor.setValue("7");
		// The counter is reset so that only the spinner change is counted: one validation, and the
		// value given back as the string "9".
		changes[0] = 0;
		((Spinner) editor.getControl()).setSelection(9);
		assertEquals(List.of(1, "9"), List.of(changes[0], editor.getValue()));
		assertEquals(2.5, new StringToDoubleConvertor().convert("2.5"));
		assertEquals("2.5", new NumericConvertor().convert(2.5));
	}
}
