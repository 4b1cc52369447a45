/*
 * Builds a two-column window with a single-selection table on the left, fed by the provider, and a
 * column of three push buttons on the right. Each button, and the double click, is routed to add,
 * modify or delete. Every accepted change goes through refresh(), which asks the provider to
 * relist and then resets the viewer input, so the table shows the provider's current list. The
 * nested ElementEditorWindow builds one field per editable attribute of an EObject, checks the
 * typed values, and writes them back to the element only in its terminer().
 */
package dressing.ui.util;

import dressing.model.elementsViewProviders.ElementProvider;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A table of library elements with add, modify and delete buttons, all taken from an
 * ElementProvider: its viewer providers and input, its add and edit windows. After an accepted add
 * window the provider's addElement() keeps the new element, after a modification or a deletion its
 * Modify() saves, and listElements() brings the list up to date before the table is refreshed. In
 * select mode, "Terminer" (or a double click) returns the selected element.
 */
public class ListEditorWindow extends EditorWindow {

	protected final ElementProvider provider;
	protected TableViewer viewer;
	/**
	 * True turns the window into a picker: a double click finishes instead of editing, and check()
	 * requires a selected row.
	 */
	private boolean select;
	/**
	 * Set by terminer() to the first selected element; null until then.
	 */
	private Object selection;

	public ListEditorWindow(Shell parentShell, int mode, ElementProvider provider) {
		super(parentShell, mode);
		this.provider = provider;
	}

	@Override
	protected Composite createClientArea(Composite parent) {
		Composite area = new Composite(parent, SWT.NONE);
		area.setLayout(new GridLayout(2, false));
		viewer = new TableViewer(area, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The size hints give the table a starting size of 360 by 300; FILL with grab lets it grow
		// with the window.
		tableData.widthHint = 360;
		tableData.heightHint = 300;
		viewer.getTable().setLayoutData(tableData);
		viewer.setContentProvider(provider.getContentProvider());
		viewer.setLabelProvider(provider.getLabelProvider());
		viewer.setInput(provider.getinput());
		// In select mode a double click confirms the choice; otherwise it opens the edit window of
		// the clicked row.
		viewer.addDoubleClickListener(event -> {
			if (select)
				terminer();
			else
				modify();
		});
		Composite buttons = new Composite(area, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		buttons.setLayout(new GridLayout(1, true));
		button(buttons, "Ajouter", this::add);
		button(buttons, "Modifier", this::modify);
		button(buttons, "Supprimer", this::delete);
		return area;
	}

	/**
	 * Wraps a Runnable in a push button that fills the width of the single-column button area.
	 */
	private static void button(Composite parent, String text, Runnable action) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				action.run();
			}
		});
	}

	public void add() {
		// No element is passed to the add window. The provider's addElement() runs only when the
		// window returns OK, so a cancelled add leaves the list as it was; a null window does
		// nothing.
		EditorWindow window = provider.getAddWindow(shell, provider.getinput(), null);
		if (window != null && window.open() == OK) {
			provider.addElement();
			refresh();
		}
	}

	public void modify() {
		Object element = viewer.getStructuredSelection().getFirstElement();
		// With no row selected, no edit window is asked for and nothing happens.
		EditorWindow window = element == null ? null : provider.getEditWindow(shell, element);
		if (window != null && window.open() == OK) {
			provider.Modify();
			refresh();
		}
	}

	public void delete() {
		Object element = viewer.getStructuredSelection().getFirstElement();
		// Only EObject rows can be deleted; the element is detached from its container before
		// Modify() saves.
		if (element instanceof EObject) {
			EcoreUtil.remove((EObject) element);
			provider.Modify();
			refresh();
		}
	}

	protected void refresh() {
		// The list is rebuilt before the input is reset, so the viewer sees added or removed
		// elements.
		provider.listElements();
		viewer.setInput(provider.getinput());
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	/** The element chosen in select mode. */
	public Object getSelection() {
		return selection;
	}

	@Override
	public boolean check() {
		// The message is cleared first, so an old error does not outlive a state that is now
		// valid.
		errorMessage = "";
		if (select && viewer.getStructuredSelection().isEmpty()) {
			errorMessage = "Choisissez un élément de la liste.";
			return false;
		}
		return true;
	}

	@Override
	public boolean terminer() {
		if (!super.terminer())
			return false;
		// Read only after the parent's terminer() succeeds; when it fails, the window stays open
		// and selection keeps its earlier value.
		selection = viewer.getStructuredSelection().getFirstElement();
		finish();
		return true;
	}

	/**
	 * Edits the text, number and yes/no attributes of one library element. The element is written
	 * only on "Terminer", once the name is given and the numbers read.
	 */
	public static class ElementEditorWindow extends EditorWindow {

		/**
		 * Display captions for known attribute names; other attributes show their raw name.
		 */
		private static final Map<String, String> LABELS = new HashMap<>();
		static {
			LABELS.put("name", "Nom");
			LABELS.put("image", "Image");
			LABELS.put("applyTexture", "Appliquer la texture");
			LABELS.put("prix", "Prix");
			LABELS.put("salePrice", "Prix de vente");
			LABELS.put("key", "Clé");
			LABELS.put("code", "Code");
		}

		private final EObject element;
		private final Map<EAttribute, Control> fields = new HashMap<>();

		public ElementEditorWindow(Shell parentShell, int mode, EObject element) {
			super(parentShell, mode);
			this.element = element;
			// Mode 1 titles the window as an addition; any other mode titles it as a modification.
			setTitle((mode == 1 ? "Ajouter : " : "Modifier : ") + element.eClass().getName());
		}

		@Override
		protected Composite createClientArea(Composite parent) {
			Composite area = new Composite(parent, SWT.NONE);
			area.setLayout(new GridLayout(2, false));
			for (EAttribute attribute : element.eClass().getEAllAttributes()) {
				Class<?> type = attribute.getEAttributeType().getInstanceClass();
				Object value = element.eGet(attribute);
				String label = LABELS.getOrDefault(attribute.getName(), attribute.getName());
				// The checkbox goes in the second column, after an empty label, so it lines up
				// with the text fields.
				if (type == boolean.class) {
					new Label(area, SWT.NONE);
					Button check = new Button(area, SWT.CHECK);
					check.setText(label);
					check.setSelection(Boolean.TRUE.equals(value));
					fields.put(attribute, check);
				} else if (type == String.class || type == double.class || type == int.class) {
					new Label(area, SWT.NONE).setText(label);
					Text text = new Text(area, SWT.BORDER);
					GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
					data.widthHint = 250;
					text.setLayoutData(data);
					text.setText(value == null ? "" : value.toString());
					fields.put(attribute, text);
				}
			}
			return area;
		}

		@Override
		public boolean check() {
			errorMessage = "";
			for (Map.Entry<EAttribute, Control> field : fields.entrySet()) {
				if (!(field.getValue() instanceof Text))
					continue;
				String text = ((Text) field.getValue()).getText().trim();
				String name = field.getKey().getName();
				// name and key must not be blank after trimming. Other text may be empty, but an
				// empty number field fails the parse below.
				if ((name.equals("name") || name.equals("key")) && text.isEmpty()) {
					errorMessage = LABELS.get(name) + " : obligatoire.";
					return false;
				}
				if (field.getKey().getEAttributeType().getInstanceClass() != String.class && read(field.getKey(), text) == null) {
					errorMessage = LABELS.getOrDefault(name, name) + " : nombre invalide.";
					return false;
				}
			}
			return true;
		}

		/**
		 * int attributes take only the plain integer form, so "1,5" is rejected. Doubles accept a
		 * comma as the decimal mark, so "1,5" becomes 1.5. A failed parse gives null, which
		 * check() reports as an invalid number.
		 */
		private static Object read(EAttribute attribute, String text) {
			try {
				if (attribute.getEAttributeType().getInstanceClass() == int.class)
					return Integer.valueOf(text);
				return Double.valueOf(text.replace(',', '.'));
			} catch (NumberFormatException e) {
				return null;
			}
		}

		@Override
		public boolean terminer() {
			if (!super.terminer())
				return false;
			// Each control writes its own attribute: checkboxes their state, strings their trimmed
			// text, numbers the value parsed again by read().
			for (Map.Entry<EAttribute, Control> field : fields.entrySet()) {
				EAttribute attribute = field.getKey();
				if (field.getValue() instanceof Button)
					element.eSet(attribute, ((Button) field.getValue()).getSelection());
				else if (attribute.getEAttributeType().getInstanceClass() == String.class)
					element.eSet(attribute, ((Text) field.getValue()).getText().trim());
				else
					element.eSet(attribute, read(attribute, ((Text) field.getValue()).getText().trim()));
			}
			finish();
			return true;
		}
	}
}
