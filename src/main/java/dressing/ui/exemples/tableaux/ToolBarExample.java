/*
 * Shows a shell with a group holding two wrapping toolbars, one with 5 items and one with 12, then
 * runs the event loop until the shell is closed. The group has no layout, so the toolbars are
 * placed by hand.
 */
package dressing.ui.exemples.tableaux;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class ToolBarExample
{
	public static void main(String[] args) 
	   {
	     Display display = new Display ();
	     Shell shell = new Shell (display);
	     
	     Group group = new Group(shell, SWT.WRAP);
	     ToolBar toolBar = new ToolBar(group, SWT.WRAP);
	     
	     for (int i = 0; i < 5; i++) 
	     {
	       // Passing i as the index inserts each item at the end, keeping creation order.
	       ToolItem item = new ToolItem(toolBar, 23, i);
	       item.setText("Item 0" + i);
	     }
	     
	     ToolBar toolBar1 = new ToolBar(group, SWT.WRAP);
	     for (int i = 0; i < 12; i++) 
	     {
	       ToolItem item = new ToolItem(toolBar1, 23, i);
	       // The suffix is appended to "Item 1", so i = 11 gives "Item 111".
	       item.setText("Item 1" + i);
	     }
	     
	     
	     // The later group.pack() replaces this 800x150 size with the size computed from its
	     // children.
	     group.setSize(800, 150);
	     group.setEnabled(true);
	     group.setText("toolbar group");
	     group.redraw();
	     // The toolbars are sized first, the second below the first, as the group's pack() reads
	     // their bounds.
	     toolBar.pack();
	     toolBar1.pack();
	     // Without this offset both toolbars would sit at 0,0 and overlap.
	     toolBar1.setLocation(0, toolBar.getSize().y);
	     group.pack();

	      shell.pack();
	     
	     shell.open ();
	     while (!shell.isDisposed ()) 
	     {
	       if (!display.readAndDispatch ()) 
	         display.sleep ();
	     }
	     display.dispose ();
	   }
}
