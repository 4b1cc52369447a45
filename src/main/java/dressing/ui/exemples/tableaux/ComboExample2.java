/*
 * Opens a window with a read-only combo listing three Person objects by name, each with a small
 * filled image. The constructor builds the UI, then runs the SWT event loop itself, so it returns
 * only after the window is closed and the Display is disposed.
 */
package dressing.ui.exemples.tableaux;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ComboExample2 {

	Display d ;
	Shell s ;
	
	ComboExample2()
	{
		d = new Display();
		s = new Shell(d);
		s.setSize(250,  250);
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		s.setLayout(gl);
		s.setText("A Combo Example");
		
		ComboViewer viewer = new ComboViewer(s, SWT.READ_ONLY);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		// Initialise the labels
		viewer.setLabelProvider(new LabelProvider() 
		{
			// Person elements show their name; any other element falls back to LabelProvider's
			// default text.
			public String getText(Object element) 
			{
				if (element instanceof Person) 
					return ((Person) element).getName();
				return super.getText(element);
			}
			public Image getImage(Object element) 
			{	
				// A new 16x16 image is made on each call, filled with the dark colour set below.
				Image im = new Image(s.getDisplay(),16,16);
				im.setBackground(new Color(s.getDisplay(),20,60,60));
				return im;
			}
		});
		viewer.getCombo().setBounds(50, 50, 200, 100);
		Person[] persons = {new Person("Lars", true),
				new Person("Tim", false),
				new Person("Jim", true)
		};
		viewer.setInput(persons);
		viewer.getCombo().pack();
		s.pack();
		s.open();
		
		// Events are dispatched until the shell closes; sleep waits when no event is queued.
		while (!s.isDisposed()) 
		{
			
			if (!d.readAndDispatch()) d.sleep();
		}
		d.dispose();
		
	}
	
	public static void main(String[] argv)
	{
		new ComboExample2();
	}
}
