// Stand-in for the Eclipse Nebula TableComboViewer, published only on a p2 update site.
package org.eclipse.nebula.jface.tablecomboviewer;

import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.nebula.widgets.tablecombo.TableCombo;
import org.eclipse.swt.widgets.Composite;

/**
 * A JFace table viewer over the drop-down table of a TableCombo; the combo's field follows the
 * viewer's selection.
 */
public class TableComboViewer extends TableViewer {

	private final TableCombo tableCombo;

	public TableComboViewer(Composite parent, int style) {
		this(new TableCombo(parent, style));
	}

	private TableComboViewer(TableCombo tableCombo) {
		super(tableCombo.getTable());
		this.tableCombo = tableCombo;
	}

	public TableCombo getTableCombo() {
		return tableCombo;
	}

	@Override
	protected void setSelectionToWidget(@SuppressWarnings("rawtypes") List list, boolean reveal) {
		super.setSelectionToWidget(list, reveal);
		tableCombo.select(getTable().getSelectionIndex());
	}
}
