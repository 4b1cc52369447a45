/*
 * Bordered composite holding a flat toolbar with a check item, a separator and a plain item, laid
 * out to fill it horizontally.
 */
package dressing.ui.exemples.tableaux;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class TouolbarExemple extends Composite 
{


	public TouolbarExemple(Composite parent, int style) 
	{
		// The style argument is not used; every instance gets SWT.BORDER.
		super(parent, SWT.BORDER);
		setLayout(new FillLayout(SWT.HORIZONTAL));
		
		ToolBar toolBar = new ToolBar(this, SWT.FLAT | SWT.RIGHT);
		
		ToolItem tltmCheckItem = new ToolItem(toolBar, SWT.CHECK);
		tltmCheckItem.setText("Check Item");
		
		new ToolItem(toolBar, SWT.SEPARATOR);
		
		ToolItem tltmNewItem = new ToolItem(toolBar, SWT.NONE);
		tltmNewItem.setText("New Item");

	}
	

	protected void checkSubclass() 
	{
		// Disable the check that prevents subclassing of SWT components
	}

}
