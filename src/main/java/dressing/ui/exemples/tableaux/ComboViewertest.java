package dressing.ui.exemples.tableaux;

import org.eclipse.swt.widgets.Composite;

/**
 * Adds no children and no layout. The style is passed straight to Composite.
 */
public class ComboViewertest extends Composite {

	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 */
	public ComboViewertest(Composite parent, int style) {
		super(parent, style);
	}

}
