/*
 * Builds a window with a checkable, multi-select table of Personne rows backed by one shared
 * ArrayList. Ajouter appends a fixed person, Supprimer drops the selected rows and then sorts by
 * name, and a click on a column header sorts by that column. Every handler changes the list in
 * place and then refreshes the viewer, which reads the same list as its input. All sorts share the
 * static flagNom as their direction and flip it after each use. main runs the SWT event loop until
 * the window is closed.
 */
package dressing.ui.exemples.tableaux;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class TableViewControls  {
	private TableViewer viewer;
	/**
	 * Direction passed to the Personne sort methods; one flag serves all columns, so clicking Nom
	 * (true) and then Prenom sorts Prenom with false.
	 */
	public static Boolean flagNom = true;  
	
	public static void main(String[] Args)
	{
		Display display = new Display();
	    Shell shell = new Shell(display);
	    shell.setSize(500, 700);
	    shell.setBounds(200, 400, 500, 500);
	    shell.setText("A Table Shell Example");
	    GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		shell.setLayout(gl);

	    Button Addbutton = new Button(shell, SWT.PUSH);
	    Addbutton.setText("Ajouter");
	    Button deletebutton = new Button(shell, SWT.PUSH);
	    deletebutton.setText("Supprimer");
	    // CHECK adds a checkbox to each row; MULTI lets Supprimer act on several selected rows at
	    // once.
	    TableViewer viewer = new TableViewer(shell,SWT.MULTI| SWT.CHECK | SWT.BORDER | SWT.V_SCROLL |SWT.H_SCROLL  | SWT.FULL_SELECTION);

		// The sort listener compares header text against these labels to pick the sort key.
		String[] COLUMNS = new String[] { "Nom", "Prenom", "Branche", "Age" };
		for (String columnName : COLUMNS) 
		{
			final TableViewerColumn colTesting = new TableViewerColumn(viewer, 23);
			colTesting.getColumn().setText(columnName);
			colTesting.getColumn().setWidth(100);
			
		}
		// The first two columns share space by weight 40 each, with a minimum of 100 pixels; the
		// third is a fixed 100 pixels.
		TableLayout tlayout=new TableLayout();
	    tlayout.addColumnData(new ColumnWeightData(40,100, true));
	    tlayout.addColumnData(new ColumnWeightData(40,100, true));
	    tlayout.addColumnData(new ColumnPixelData(100, true));

		// Spanning two grid columns places the table on its own row below the two buttons.
		viewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 2, 1));
		viewer.getTable().setLayout(tlayout);
		
        viewer.getTable().setHeaderVisible(true);
        viewer.getTable().setLinesVisible(true);
        
        viewer.setContentProvider(new ArrayContentProvider());
	
        viewer.setLabelProvider(new ITableLabelProvider()
        {
        

			@Override
			public void removeListener(ILabelProviderListener listener) 
			{

				
			}
			
			@Override
			public boolean isLabelProperty(Object element, String property)
			{
			
				return false;
			}
			
			@Override
			public void dispose() 
			{	
			}
			
			@Override
			public void addListener(ILabelProviderListener listener) 
			{
				
			}
			
			@Override
			public Image getColumnImage(Object element, int columnIndex)
			{
				return null;
			}
			
			@Override
			public String getColumnText(Object element, int columnIndex) 
			{
				String result = null;
				// columnIndex follows the COLUMNS order; age is turned into text by string
				// concatenation, and any other index yields null.
				switch (columnIndex) 
				{
				case 0:
					 result = ((Personne) element).getNom();
					break;
				case 1:
					 result = ((Personne) element).getPrenom();
					break;
					
				case 2:
					 result = ((Personne) element).getBranche();
					
					break;
				case 3:
					 result = ((Personne) element).getAge()+"";
					
					break;

				default:
					break;
				}
				return result;
			}
        });
        // Ten sample rows, numbered 0 to 9, with the index also given as the numeric argument.
        final Personne[] persons = new Personne[10];
        for(int i=0;i<10;i++)
        {
        	persons[i]=new Personne("Personne "+i, "Prenom"+i, i, "brache"+i);
        }
        
        // A growable list is needed because the buttons add and remove rows; the viewer shows its
        // current contents after each refresh.
        final List<Personne> personnes = new ArrayList<>();
        for (Personne perosn : persons) {
        	
			personnes.add(perosn);
		}
        viewer.setInput(personnes);
        viewer.refresh();
        
        Addbutton.addSelectionListener(new SelectionAdapter() 
        {
            public void widgetSelected(SelectionEvent e) 
            {
            	personnes.add(new Personne("imed", "tweti", 50, "LAI5"));
            	viewer.refresh();
            }
            
        		
        });
        
        Listener sortListener = new Listener() 
        {
            // Each matching branch sorts personnes in place by that column's value with the
            // current flag, then flips it for the next sort.
            public void handleEvent(Event e) 
            {
                // column for sort
                TableColumn column = (TableColumn)e.widget;
     
                if(column.getText() == "Nom") 
                {
                	Personne.sortByName(personnes,flagNom);
                	flagNom = !flagNom;
                }
                if(column.getText() == "Prenom") 
                {
                	Personne.sortBy(personnes,Personne::getPrenom,flagNom);
                	flagNom = !flagNom;
                }
                if(column.getText() == "Branche") 
                {
                	Personne.sortBy(personnes,Personne::getBranche,flagNom);
                	flagNom = !flagNom;
                }
                if(column.getText() == "Age") 
                {
                	Personne.sortBy(personnes,Personne::getAge,flagNom);
                	flagNom = !flagNom;
                }
     
                // Marks the clicked header as the table's sort column.
                viewer.getTable().setSortColumn(column);
                viewer.refresh();
                viewer.refresh();
            }
        };
        // One listener serves every header, since it reads the column from the event.
        for (TableColumn column : viewer.getTable().getColumns())
        	column.addListener(SWT.Selection, sortListener);
     
       
     
        deletebutton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            	
                TableItem[] selectedItems = viewer.getTable().getSelection();
            	viewer.remove(selectedItems);
            	for (TableItem ti : selectedItems) {
					
            		// getData of each item is the Personne row, so the same object is removed from
            		// the backing list.
            		personnes.remove(ti.getData());
				}
            	
            	// Deleting also sorts by name and flips flagNom, so the next header click uses the
            	// opposite direction.
            	Personne.sortByName(personnes,flagNom);
            	flagNom = !flagNom; 
        		viewer.refresh();
 
            }
        });
        Addbutton.pack();
        deletebutton.pack();
	
		    // pack() right after recomputes the size from the contents, so only the 100,100
		    // location from this call remains.
		    shell.setBounds(100, 100, 800, 600);
		    shell.pack();
		    shell.open();
		    
		    while (!shell.isDisposed()) 
		    {
		        if (!display.readAndDispatch()) display.sleep();
		    }
		    display.dispose();
		
	}
	

}
