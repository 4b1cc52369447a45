/*
 * Base window for importing a JSON catalogue. The Parcourir button opens a file dialog, load()
 * parses the chosen file with Gson into a list of T and shows every item ticked in a checkbox
 * table, and terminer() passes the ticked items to the subclass's importItems(). Subclasses supply
 * the list class, the column titles, each cell's text and the import itself. The path in file is
 * set only by a successful load, and check() refuses to finish without it or without a ticked
 * item.
 */
package dressing.ui;

import dressing.ui.util.EditorWindow;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TableColumn;

import com.google.gson.Gson;

/**
 * Import of a catalogue file (JSON, a list of the catalogue's items) into the library: the file is
 * chosen, its items shown ticked, and the ticked ones added to the library and saved on "Terminer".
 */
public abstract class CatalogueImportWindow<T> extends EditorWindow {

	/**
	 * The class Gson fills from the file, a List subtype whose elements are the catalogue items,
	 * such as AccessoryResponse.
	 */
	private final Class<? extends List<T>> listType;
	/**
	 * Column titles, in order; the index of each title is the column number passed to
	 * getColumnText.
	 */
	private final String[] columns;
	protected String file;
	private Text path;
	private CheckboxTableViewer viewer;

	protected CatalogueImportWindow(String title, Class<? extends List<T>> listType, String... columns) {
		super(null, 1);
		this.listType = listType;
		this.columns = columns;
		setTitle(title);
	}

	/** The text of the item in that column. */
	protected abstract String getColumnText(T item, int column);

	/** Adds the items to the library and saves it. */
	protected abstract void importItems(List<T> items);

	@Override
	protected Composite createClientArea(Composite parent) {
		Composite area = new Composite(parent, SWT.NONE);
		area.setLayout(new GridLayout(3, false));
		new Label(area, SWT.NONE).setText("Catalogue");
		path = new Text(area, SWT.BORDER | SWT.READ_ONLY);
		path.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button browse = new Button(area, SWT.PUSH);
		browse.setText("Parcourir...");
		browse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(shell, SWT.OPEN);
				dialog.setFilterExtensions(new String[] { "*.json", "*.*" });
				String chosen = dialog.open();
				if (chosen != null)
					load(chosen);
			}
		});
		viewer = CheckboxTableViewer.newCheckList(area, SWT.BORDER | SWT.FULL_SELECTION);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		data.widthHint = 560;
		data.heightHint = 300;
		viewer.getTable().setLayoutData(data);
		viewer.getTable().setHeaderVisible(true);
		for (String column : columns) {
			TableColumn tableColumn = new TableColumn(viewer.getTable(), SWT.NONE);
			tableColumn.setText(column);
			tableColumn.setWidth(180);
		}
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new ColumnLabels());
		return area;
	}

	private class ColumnLabels extends LabelProvider implements ITableLabelProvider {
		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		@SuppressWarnings("unchecked")
		@Override
		public String getColumnText(Object element, int columnIndex) {
			String text = CatalogueImportWindow.this.getColumnText((T) element, columnIndex);
			// A null cell text becomes an empty string, since SWT table items do not accept null
			// text.
			return text == null ? "" : text;
		}
	}

	/** Reads the catalogue file and shows its items, all ticked. */
	public boolean load(String chosen) {
		try (Reader reader = new InputStreamReader(new FileInputStream(chosen), StandardCharsets.UTF_8)) {
			// Gson returns null for an empty file; that case is turned into an error below so that
			// the previous catalogue stays shown.
			List<T> items = new Gson().fromJson(reader, listType);
			if (items == null)
				throw new IllegalArgumentException("vide");
			// The file, the path field and the table change only after a successful parse.
			file = chosen;
			path.setText(chosen);
			viewer.setInput(items);
			// Ticking must follow setInput, since only items already in the table can be checked.
			viewer.setAllChecked(true);
			showError("");
			return true;
		} catch (Exception e) {
			// Any failure, an unreadable file or bad JSON, is shown as a message and reported
			// through the false result, with nothing else changed.
			showError("Catalogue illisible : " + e.getMessage());
			return false;
		}
	}

	@Override
	public boolean check() {
		errorMessage = "";
		if (file == null)
			errorMessage = "Choisissez un fichier de catalogue.";
		else if (viewer.getCheckedElements().length == 0)
			errorMessage = "Cochez au moins un élément à importer.";
		return errorMessage.isEmpty();
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean terminer() {
		// Items are imported only when the base class lets the window finish.
		if (!super.terminer())
			return false;
		List<T> items = new ArrayList<>();
		for (Object checked : viewer.getCheckedElements())
			items.add((T) checked);
		importItems(items);
		finish();
		return true;
	}
}
