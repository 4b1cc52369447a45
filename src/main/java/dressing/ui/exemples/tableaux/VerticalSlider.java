package dressing.ui.exemples.tableaux;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Scale;

public class VerticalSlider extends Composite {

	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 */
	public VerticalSlider(Composite parent, int style) {
		super(parent, style);
		
		// The composite sets no layout, so the scale is placed with absolute bounds in a 42x255
		// area.
		Scale scale = new Scale(this, SWT.VERTICAL);
		scale.setBounds(37, 35, 42, 255);
	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

}
