/*
 * Builds one tab per group in createDialogArea from the sorted set of keys and records one widget
 * per key in fields. okPressed walks fields and writes each value to the store that store() picks
 * for its key. Keys of labels without a dot serve only as tab titles. Nothing is written before
 * OK.
 */
package dressing.ui.preferences;

import dressing.config.ModulesPreferences;
import dressing.config.PreferencesProporties;
import dressing.config.ReportingPreferences;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * Edits the "group.property" preferences: those the labels name and those the preference files
 * hold, one tab per group titled with the group's label. A value "true", "false" or not set yet is
 * a check box, any other a text field. The "ui" keys are kept in ModulesPreferences, the others in
 * ReportingPreferences; OK writes both files, cancel leaves them as they were.
 */
public class DynamicPreferencesDialog extends Dialog {

	private final Map<String, String> labels;
	/**
	 * One check box or text per key, in the order the rows were built; okPressed reads only these.
	 */
	private final Map<String, Control> fields = new LinkedHashMap<>();

	public DynamicPreferencesDialog(Shell parentShell, Map<String, String> labels) {
		super(parentShell);
		this.labels = labels;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Routes by prefix: "ui.x" goes to ModulesPreferences, any other key to ReportingPreferences;
	 * the same rule serves both reading and writing.
	 */
	private static PreferencesProporties store(String key) {
		return key.startsWith("ui.") ? ModulesPreferences.getInstance() : ReportingPreferences.getInstance();
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Préférences");
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "OK", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "Annuler", false);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		// Case-insensitive set: a key found both in the labels and in a file, or spelt with other
		// case, gives a single field and keeps the spelling added first (the labels' before the
		// files').
		TreeSet<String> keys = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		labels.keySet().stream().filter(key -> key.contains(".")).forEach(keys::add);
		ModulesPreferences.getInstance().stringPropertyNames().forEach(keys::add);
		ReportingPreferences.getInstance().stringPropertyNames().forEach(keys::add);
		TabFolder tabs = new TabFolder(area, SWT.TOP);
		tabs.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Insertion order over sorted keys puts the tabs in the order of each group's first key.
		Map<String, Composite> pages = new LinkedHashMap<>();
		for (String key : keys) {
			// The group is the text before the first dot: "ui.grid.size" falls in "ui".
			String group = key.substring(0, key.indexOf('.'));
			Composite page = pages.computeIfAbsent(group, name -> {
				TabItem tab = new TabItem(tabs, SWT.NONE);
				tab.setText(labels.getOrDefault(name, name));
				Composite composite = new Composite(tabs, SWT.NONE);
				composite.setLayout(new GridLayout(2, false));
				tab.setControl(composite);
				return composite;
			});
			String label = labels.getOrDefault(key, key);
			String value = store(key).getProperty(key);
			// Example: " TRUE " gives a checked box, since parseBoolean ignores case, null an
			// unchecked one, and "12" a text field.
			if (value == null || value.trim().equalsIgnoreCase("true") || value.trim().equalsIgnoreCase("false")) {
				Button check = new Button(page, SWT.CHECK);
				check.setText(label);
				check.setSelection(value != null && Boolean.parseBoolean(value.trim()));
				// The check box spans both columns, where the other rows take a label and a text.
				check.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
				fields.put(key, check);
			} else {
				new Label(page, SWT.NONE).setText(label);
				Text text = new Text(page, SWT.BORDER);
				text.setText(value);
				GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
				data.widthHint = 200;
				text.setLayoutData(data);
				fields.put(key, text);
			}
		}
		return area;
	}

	@Override
	protected void okPressed() {
		// A check box writes "true" or "false", a text its content as typed and untrimmed, even
		// when unchanged.
		fields.forEach((key, field) -> store(key).setProperty(key,
				field instanceof Button ? String.valueOf(((Button) field).getSelection()) : ((Text) field).getText()));
		ModulesPreferences.getInstance().save();
		ReportingPreferences.getInstance().save();
		super.okPressed();
	}
}
