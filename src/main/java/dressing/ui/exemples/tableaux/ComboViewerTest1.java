package dressing.ui.exemples.tableaux;

import org.eclipse.swt.widgets.Composite;

public class ComboViewerTest1 extends Composite {

	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 */
	public ComboViewerTest1(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * With this empty body, no subclass check runs for this class, whatever Composite would check.
	 */
	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

}
