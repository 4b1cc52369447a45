/*
 * Builds the SWT editor for one MechanicPublicParam directly inside a parent composite using
 * GridData spans. It creates a numeric text field when the param has a non-empty default value, a
 * check box for a BOOLEAN typedef, or a read-only combo over the typedef's elements, plus an
 * optional "Modifiable" check box. Any user change puts this editor into the caller's dirtyParams
 * map, keyed by the param. updateValues writes widget state back into a param, and setValues
 * pushes a param's values into the widgets. Both choose the widget by the same tests as the
 * constructor, so the param passed must fall in the same branch.
 */
package dressing.ui;

import dressing.ui.util.TypeDefContentProvider;
import dressing.ui.util.TypeDefElementLabelProvider;

import java.util.Map;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

import param.MechanicPublicParam;
import param.TypeDefElement;

public class PublicParamEditorComposite {
	public static final boolean SHOW_LABEL = true;
	public static final boolean SHOW_BUTTON_CHANGEABLE = true;
	private Text text;
	private Button button;
	private Button buttonChangeable;
	private Control control;
	private ComboViewer comboViewer;
	private MechanicPublicParam param;
	/**
	 * The map belongs to the caller; because it is keyed by param, repeated changes keep a single
	 * entry per param.
	 */
	private Map<MechanicPublicParam, PublicParamEditorComposite> dirtyParams;
	private boolean isShowChangable = false;

	public PublicParamEditorComposite(Composite parent, int style, MechanicPublicParam publicParam,Map<MechanicPublicParam, PublicParamEditorComposite> dirtyParams, boolean showLabel, boolean isShowChangable) {
		this.isShowChangable = isShowChangable;
		this.dirtyParams = dirtyParams;
		this.param = publicParam;
		// The full span is used only by the check box, which carries its own label text. For
		// example, colspan 2 and labelColspan 1 give a check box spanning 3 columns, or 1 column
		// when labels are hidden.
		int nbcol = publicParam.getUi_colspan()+publicParam.getUi_labelColspan();
		if (!showLabel)
			nbcol=1;
		// A non-empty default value takes precedence over any typedef when choosing the widget.
		if (publicParam.getDefaultvalue()!=null && !publicParam.getDefaultvalue().isEmpty()) {
			if (showLabel && publicParam.getUi_labelColspan()>0 ) {
				Label lblName = new Label(parent, SWT.WRAP);
				lblName.setText(publicParam.getUserlabel()!= null ? publicParam.getUserlabel() : "");
				GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false, publicParam.getUi_labelColspan(), 1);
				lblName.setLayoutData(gd);
				lblName.setBackground(parent.getBackground());
			}
			this.param = publicParam;
			text = DoubleTextFieldFactory.createDoubleTextField(parent,  SWT.BORDER);
			text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, publicParam.getUi_colspan(), 1));
			text.setText(param.getDefaultvalue());
			if (publicParam.getDescription() != null && !publicParam.getDescription().isEmpty())
				text.setToolTipText(publicParam.getDescription());
			control = text;
			text.addModifyListener(new ModifyListener() {

				@Override
				public void modifyText(ModifyEvent e) {
					// The param is marked dirty only when the text differs from the stored
					// default; typing the original back does not remove an entry already added.
					if (!param.getDefaultvalue().contentEquals(text.getText())) {
						dirtyParams.put(param, PublicParamEditorComposite.this);
					}

				}
			});
		} else {
			// When the typedef or its element is null, no value widget is made and control stays
			// null; updateValues and setValues then skip the value part as well.
			if (publicParam.getTypedef() != null && publicParam.getTypedefelement() != null) {
				if (publicParam.getTypedef().getKey().contentEquals("BOOLEAN")) {
					button = new Button(parent, SWT.CHECK);
					button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, nbcol, 1));
					// Boolean.valueOf is true only for the key "true", ignoring case; every other
					// key leaves the box unchecked.
					button.setSelection(Boolean.valueOf(publicParam.getTypedefelement().getKey()));
					button.setBackground(parent.getBackground());
					if (publicParam.getDescription() != null && !publicParam.getDescription().isEmpty())
						button.setToolTipText(publicParam.getDescription());
						
					this.param = publicParam;
					control = button;
					button.addSelectionListener(new SelectionListener() {

						@Override
						public void widgetSelected(SelectionEvent e) {
							dirtyParams.put(param, PublicParamEditorComposite.this);
						}

						@Override
						public void widgetDefaultSelected(SelectionEvent e) {
						}
					});
					// The label goes on the check box itself rather than on a separate Label,
					// which is why this branch uses nbcol.
					if (showLabel)
						button.setText(publicParam.getUserlabel());
				} else {
					if (showLabel && publicParam.getUi_labelColspan()>0 ) {
						Label lblName = new Label(parent, SWT.WRAP);
						lblName.setText(publicParam.getUserlabel()!= null ? publicParam.getUserlabel() : "");
						GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false, publicParam.getUi_labelColspan(), 1);
						lblName.setLayoutData(gd);
						lblName.setBackground(parent.getBackground());
					}
					this.param = publicParam;
					comboViewer = new ComboViewer(parent, SWT.READ_ONLY);
					Combo combo = comboViewer.getCombo();
					combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, publicParam.getUi_colspan(), 1));
					comboViewer.setContentProvider(TypeDefContentProvider.getInstance());
					comboViewer.setLabelProvider(TypeDefElementLabelProvider.getInstance());
					comboViewer.setInput(publicParam.getTypedef());
					// Passing true reveals the selected element in the combo.
					comboViewer.setSelection(new StructuredSelection(publicParam.getTypedefelement()), true);
					combo.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
					if (publicParam.getDescription() != null && !publicParam.getDescription().isEmpty())
						combo.setToolTipText(publicParam.getDescription());
					comboViewer.addSelectionChangedListener(new ISelectionChangedListener() {

						@Override
						public void selectionChanged(SelectionChangedEvent event) {
							dirtyParams.put(param, PublicParamEditorComposite.this);
						}
					});
					control = comboViewer.getControl();

				}
			}
		}

		// The check box takes one extra grid column, so the parent's column count must leave room
		// for it.
		if (isShowChangable) {
			buttonChangeable = new Button(parent, SWT.CHECK);
			buttonChangeable.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			buttonChangeable.setSelection(publicParam.isChangeable());
			buttonChangeable.addSelectionListener(new SelectionListener() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					dirtyParams.put(param, PublicParamEditorComposite.this);
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});
			buttonChangeable.setText("Modifiable");
			buttonChangeable.setBackground(parent.getBackground());
		}

	}

	public Control getControl() {
		return control;
	}

	public void updateValues() {
		updateValues(param);
	}

	public void updateValues(MechanicPublicParam publicParam) {
		if (publicParam.getDefaultvalue()!=null && !publicParam.getDefaultvalue().isEmpty()) {
			// Stores the trimmed text with leading zeros cleaned, not the raw field contents.
			publicParam.setDefaultvalue(DoubleTextFieldFactory.cleanLeadingZeros(text
					.getText().trim()));
		} else {
			if (publicParam.getTypedef() != null && publicParam.getTypedefelement() != null) {
				if (publicParam.getTypedef().getKey().contentEquals("BOOLEAN")) {
					// Looks up the typedef element keyed by the check state as a string, "true" or
					// "false".
					publicParam.setTypedefelement(publicParam.getTypedef().getElement(
							String.valueOf(button.getSelection())));
				} else
					publicParam.setTypedefelement((TypeDefElement) comboViewer
							.getStructuredSelection().getFirstElement());
			}
		}
		if (isShowChangable) {
			publicParam.setChangeable(buttonChangeable.getSelection());
		}
	}

	/**
	 * Branches on the argument's values, but writes into the widgets built for the constructor's
	 * param.
	 */
	public void setValues(MechanicPublicParam publicParam, boolean notifyChange) {
		if (publicParam.getDefaultvalue()!=null && !publicParam.getDefaultvalue().isEmpty()) {
			text.setText(publicParam.getDefaultvalue());
		} else {
			if (publicParam.getTypedef() != null && publicParam.getTypedefelement() != null) {
				if (publicParam.getTypedef().getKey().contentEquals("BOOLEAN")) {
					button.setSelection(Boolean.valueOf(publicParam.getTypedefelement().getKey()));
				} else {
					comboViewer.setSelection(
							new StructuredSelection(publicParam.getTypedefelement()), true);

				}
			}
		}
		if (notifyChange)
			dirtyParams.put(this.param, this);
		if (isShowChangable)
			buttonChangeable.setSelection(publicParam.isChangeable());
		// The green background marks a control whose value was loaded through setValues; a param
		// without default value or typedef has none.
		if (control != null)
			control.setBackground(new Color(0,255,20));
	}

}
