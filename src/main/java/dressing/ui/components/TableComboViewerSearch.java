package dressing.ui.components;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.nebula.jface.tablecomboviewer.TableComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * A TableComboViewer that searches: the text typed in the field keeps the rows whose first column
 * contains it (case ignored), and Enter chooses the first of them when no row has that exact text.
 */
public class TableComboViewerSearch extends TableComboViewer {

	private String search = "";

	public TableComboViewerSearch(Composite parent, int style) {
		super(parent, style);
		addFilter(new ViewerFilter() {
			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				return search.isEmpty() || label(element).toLowerCase().contains(search);
			}
		});
		Text field = getTableCombo().getTextControl();
		field.addListener(SWT.KeyUp, e -> {
			String typed = field.getText().trim().toLowerCase();
			if (!typed.equals(search)) {
				search = typed;
				refresh();
			}
		});
		// Runs after the combo's own Enter handling, which chooses a row of exactly the typed text.
		field.addListener(SWT.DefaultSelection, e -> {
			Table table = getTable();
			if (table.getSelectionCount() == 0 && table.getItemCount() > 0) {
				table.setSelection(0);
				Event event = new Event();
				event.item = table.getItem(0);
				table.notifyListeners(SWT.Selection, event);
			}
			search = "";
			refresh();
		});
	}

	private String label(Object element) {
		String text = getLabelProvider() instanceof ITableLabelProvider
				? ((ITableLabelProvider) getLabelProvider()).getColumnText(element, 0)
				: ((ILabelProvider) getLabelProvider()).getText(element);
		return text == null ? "" : text;
	}
}
