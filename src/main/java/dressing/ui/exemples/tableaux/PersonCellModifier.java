/*
 * Cell modifier for an editable viewer of Person rows, where column property names select which
 * field is read or written. Every cell is editable; after each write the whole viewer refreshes.
 */
package dressing.ui.exemples.tableaux;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Item;

class PersonCellModifier implements ICellModifier {
	private Viewer viewer;

   public PersonCellModifier(Viewer viewer) {
      this.viewer = viewer;
    }

    public boolean canModify(Object element, String property) {
   
      return true;
    }

    /**
     * Unknown property names return null; the value types here are the ones modify casts back to.
     */
    public Object getValue(Object element, String property) {
      
       Person p = (Person) element;
       
       if ("Name".equals(property))
          return p.getName();
       if ("Male?".equals(property))
          return p.isMale();
       if ("Age Range".equals(property))
          return p.getAgeRange();
       if ("Shirt Color".equals(property))
          return p.getShirtColor();
       return null;
    }
    
    public void modify(Object element, String property, Object value) {
     // The viewer may pass the table Item rather than the row object, so the Person is taken from
     // its data.
     if (element instanceof Item)
          element = ((Item) element).getData();

       Person p = (Person) element;
       
       if ("Name".equals(property))
          p.setName((String)value);
       else if ("Male?".equals(property))
          p.setMale((Boolean)value);
       else if ("Age Range".equals(property))
          p.setAgeRange((Integer)value);
       else if ("Shirt Color".equals(property))
          p.setShirtColor((RGB)value);
       
       // Refreshing redraws the edited value in the viewer given to the constructor.
       viewer.refresh();
    }
 }
