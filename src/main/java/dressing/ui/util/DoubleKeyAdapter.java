package dressing.ui.util;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Text;

/**
 * Key filter of decimal fields: a typed character is refused when the text it would give is not a
 * number with at most maxdotvalue decimals (point or comma) between minvalue and maxvalue. Editing
 * keys pass, and so does an empty or unfinished text ("", "-", "12."). One adapter may serve
 * several fields.
 */
public class DoubleKeyAdapter extends KeyAdapter {

	private int maxdotvalue = 2;
	private double minvalue = -Double.MAX_VALUE;
	private double maxvalue = Double.MAX_VALUE;

	@Override
	public void keyPressed(KeyEvent e) {
		if (!(e.widget instanceof Text) || e.character == 0 || Character.isISOControl(e.character))
			return;
		Text text = (Text) e.widget;
		String old = text.getText();
		int start = text.getSelection().x, end = text.getSelection().y;
		e.doit = accepts(old.substring(0, start) + e.character + old.substring(end));
	}

	boolean accepts(String value) {
		String decimals = maxdotvalue > 0 ? "([.,]\\d{0," + maxdotvalue + "})?" : "";
		if (!value.matches("-?\\d*" + decimals))
			return false;
		if (value.startsWith("-") && minvalue >= 0)
			return false;
		String number = value.replace(',', '.');
		if (number.isEmpty() || number.equals("-") || number.equals(".") || number.equals("-."))
			return true;
		double parsed = Double.parseDouble(number);
		// Under a positive minimum, a smaller positive number may still be the start of the value.
		return parsed <= maxvalue && (parsed >= minvalue || parsed >= 0 && minvalue > 0);
	}

	public void setMaxdotvalue(int maxdotvalue) {
		this.maxdotvalue = maxdotvalue;
	}

	public void setMinvalue(double minvalue) {
		this.minvalue = minvalue;
	}

	public void setMaxvalue(double maxvalue) {
		this.maxvalue = maxvalue;
	}
}
