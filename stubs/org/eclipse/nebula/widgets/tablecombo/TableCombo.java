// Stand-in for the Eclipse Nebula TableCombo widget, published only on a p2 update site.
package org.eclipse.nebula.widgets.tablecombo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * A combo whose drop-down is a table of several columns. The field shows the first column of the
 * chosen row. Choosing a row fires SWT.Selection on the table, then on the combo.
 */
public class TableCombo extends Composite {

	private final Text text;
	private final Shell popup;
	private final Table table;
	private boolean updateSelectionOnEnter;

	public TableCombo(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = layout.marginHeight = layout.horizontalSpacing = 0;
		setLayout(layout);
		text = new Text(this, SWT.SINGLE | SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		popup = new Shell(getShell(), SWT.NO_TRIM | SWT.ON_TOP);
		popup.setLayout(new FillLayout());
		popup.addListener(SWT.Deactivate, e -> dropDown(false));
		table = new Table(popup, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
		table.addListener(SWT.Selection, e -> {
			select(table.getSelectionIndex());
			notifyListeners(SWT.Selection, new Event());
		});
		table.addListener(SWT.MouseUp, e -> dropDown(false));
		table.addListener(SWT.DefaultSelection, e -> dropDown(false));
		Button arrow = new Button(this, SWT.ARROW | SWT.DOWN);
		arrow.addListener(SWT.Selection, e -> dropDown(!popup.isVisible()));

		text.addListener(SWT.DefaultSelection, e -> {
			if (!updateSelectionOnEnter) {
				return;
			}
			for (TableItem item : table.getItems()) {
				if (item.getText().equalsIgnoreCase(text.getText().trim())) {
					table.setSelection(item);
					Event event = new Event();
					event.item = item;
					table.notifyListeners(SWT.Selection, event);
					return;
				}
			}
		});
		addListener(SWT.Dispose, e -> popup.dispose());
	}

	private void dropDown(boolean drop) {
		if (drop) {
			for (TableColumn column : table.getColumns()) {
				column.pack();
			}
			Point size = table.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			Rectangle bounds = getBounds();
			Point location = getParent().toDisplay(bounds.x, bounds.y + bounds.height);
			popup.setBounds(location.x, location.y, Math.max(bounds.width, size.x), Math.min(size.y, 300));
			table.showSelection();
		}
		popup.setVisible(drop);
		if (drop) {
			table.setFocus();
		}
	}

	/** One column per title, in place of those there were. */
	public void defineColumns(String[] titles) {
		for (TableColumn column : table.getColumns()) {
			column.dispose();
		}
		for (String title : titles) {
			new TableColumn(table, SWT.LEFT).setText(title);
		}
	}

	public void setShowTableHeader(boolean show) {
		table.setHeaderVisible(show);
	}

	public void setEditable(boolean editable) {
		text.setEditable(editable);
	}

	/** When true, Enter in the field chooses the row whose first column is the typed text. */
	public void setUpdateSelectionOnEnter(boolean update) {
		updateSelectionOnEnter = update;
	}

	public Table getTable() {
		return table;
	}

	public Text getTextControl() {
		return text;
	}

	/** Selects the row (none when -1) and shows it in the field, firing no event. */
	public void select(int index) {
		if (index < 0) {
			table.deselectAll();
			text.setText("");
		} else {
			table.setSelection(index);
			text.setText(table.getItem(index).getText());
		}
	}

	public String getText() {
		return text.getText();
	}
}
