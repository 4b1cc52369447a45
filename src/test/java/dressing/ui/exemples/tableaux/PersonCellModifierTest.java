/*
 * Builds a four-column TableViewer whose cell editors write through PersonCellModifier, then edits
 * the name, the sex and the age range of one Person. The checks look at both the model and the
 * table text, and shirt colour is only read back through getValue.
 */
package dressing.ui.exemples.tableaux;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColorCellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class PersonCellModifierTest {

	@Test
	void editorsWriteBackThroughTheModifier() {
		Shell shell = new Shell(Display.getDefault());
		try {
			TableViewer viewer = new TableViewer(shell, SWT.FULL_SELECTION);
			Table table = viewer.getTable();
			// These strings serve both as column titles and as the column properties the modifier
			// receives as its property argument.
			String[] properties = { "Name", "Male?", "Age Range", "Shirt Color" };
			for (String property : properties)
				new TableColumn(table, SWT.NONE).setText(property);
			viewer.setContentProvider(ArrayContentProvider.getInstance());
			viewer.setLabelProvider(new LabelProvider() {
				public String getText(Object element) {
					return ((Person) element).getName();
				}
			});
			CellEditor[] editors = { new TextCellEditor(table), new CheckboxCellEditor(table),
					new ComboBoxCellEditor(table, new String[] { "0-17", "18-64", "65+" }, SWT.READ_ONLY),
					new ColorCellEditor(table) };
			viewer.setColumnProperties(properties);
			viewer.setCellEditors(editors);
			// The modifier is given the viewer, and the table text checked below shows the new
			// name after the edit.
			viewer.setCellModifier(new PersonCellModifier(viewer));
			Person lars = new Person("Lars", true);
			viewer.setInput(new Person[] { lars });
			shell.open();

			viewer.editElement(lars, 0);
			((Text) editors[0].getControl()).setText("Anna");
			// DefaultSelection on the text control applies the typed value to the element through
			// the modifier.
			editors[0].getControl().notifyListeners(SWT.DefaultSelection, null);
			viewer.editElement(lars, 1); // a checkbox editor flips and applies on activation
			viewer.editElement(lars, 2);
			((CCombo) editors[2].getControl()).select(2);
			editors[2].getControl().notifyListeners(SWT.DefaultSelection, null);

			assertEquals("Anna", lars.getName());
			assertEquals("Anna", table.getItem(0).getText(0));
			// Lars was created male, so the checkbox activation flipped him to false.
			assertEquals(false, lars.isMale());
			assertEquals(2, lars.getAgeRange());
			// The shirt colour is never edited, so getValue must return the person's current
			// colour unchanged.
			assertEquals(lars.getShirtColor(), viewer.getCellModifier().getValue(lars, "Shirt Color"));
		} finally {
			shell.dispose();
		}
	}
}
