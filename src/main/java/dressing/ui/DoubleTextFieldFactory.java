package dressing.ui;

import dressing.ui.util.NumberField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Text fields for decimal values: typed or pasted text is filtered by a NumberField, and an
 * unfinished value ("", "-", "12.") stays possible while typing.
 */
public final class DoubleTextFieldFactory {

	private DoubleTextFieldFactory() {
	}

	public static Text createDoubleTextField(Composite parent, int style) {
		return NumberField.createNumberField(parent, style);
	}

	/**
	 * Strips the leading zeros of the integer part and keeps one before the point: "007.50" gives
	 * "7.50", "-00.5" gives "-0.5", "000" gives "0".
	 */
	public static String cleanLeadingZeros(String value) {
		if (value == null)
			return null;
		String sign = value.startsWith("-") ? "-" : "";
		String number = value.substring(sign.length()).replaceFirst("^0+", "");
		if (number.isEmpty() || number.startsWith("."))
			number = (value.length() > sign.length() ? "0" : "") + number;
		return sign + number;
	}
}
