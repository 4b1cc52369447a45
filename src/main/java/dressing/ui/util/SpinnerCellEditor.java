/*
 * JFace cell editor that edits a value through an SWT Spinner, passing values in and out as
 * strings. createControl builds the spinner and wires key, mouse, traverse, focus, selection and
 * modify listeners. Each modification goes through editOccured for validation, and a default
 * selection applies the value and deactivates the editor. The three check methods cache the
 * copy/cut, delete and select-all enablement and fire an enablement change only when a cached flag
 * flips, which is why the key, mouse, focus and clipboard paths call them after each change.
 */
package dressing.ui.util;

import java.text.MessageFormat;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Spinner;

public class SpinnerCellEditor extends CellEditor {
    protected Spinner spinner;

    private ModifyListener modifyListener;

    /**
     * These flags hold the last enablement reported to listeners, so a change event fires only on
     * a transition.
     */
    private boolean isSelection = false;

    private boolean isDeleteable = false;

    private boolean isSelectable = false;

    private static final int defaultStyle = SWT.SINGLE;

    /**
     * Only sets the style; the spinner itself is built later, when the editor is created on a
     * parent.
     */
    public SpinnerCellEditor() {
        setStyle(defaultStyle);
    }

    public SpinnerCellEditor(Composite parent) {
        this(parent, defaultStyle);
    }

    public SpinnerCellEditor(Composite parent, int style) {
        super(parent, style);
    }

    private void checkDeleteable() {
        boolean oldIsDeleteable = isDeleteable;
        isDeleteable = isDeleteEnabled();
        if (oldIsDeleteable != isDeleteable) {
            fireEnablementChanged(DELETE);
        }
    }

    private void checkSelectable() {
        boolean oldIsSelectable = isSelectable;
        isSelectable = isSelectAllEnabled();
        if (oldIsSelectable != isSelectable) {
            fireEnablementChanged(SELECT_ALL);
        }
    }

    private void checkSelection() {
        boolean oldIsSelection = isSelection;
        // The value counts as selected whenever it is positive, so going from 0 to 5 fires COPY
        // and CUT once.
        isSelection = spinner.getSelection()>0;
        if (oldIsSelection != isSelection) {
            fireEnablementChanged(COPY);
            fireEnablementChanged(CUT);
        }
    }

    /**
     * The spinner runs from SWT's default minimum of 0 to 100000.
     */
    protected Control createControl(Composite parent) {

        spinner = new Spinner(parent, getStyle());
        spinner.setMaximum(100000);
        spinner.addSelectionListener(SelectionListener
                .widgetDefaultSelectedAdapter(e -> handleDefaultSelection(e)));
        spinner.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                keyReleaseOccured(e);
              
                // keyReleaseOccured may already have applied or cancelled the edit, so the
                // enablement checks run only while the control still exists.
                if (getControl() == null || getControl().isDisposed()) {
                	
                    return;

                }
                checkSelection();
                checkDeleteable();
                checkSelectable();
            }
        });
        // Blocking traversal on Escape and Return keeps these keys from moving focus, so they
        // reach the key listener instead.
        spinner.addTraverseListener(e -> {
            if (e.detail == SWT.TRAVERSE_ESCAPE
                    || e.detail == SWT.TRAVERSE_RETURN) {
                e.doit = false;
            }
        });

        spinner.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseUp(MouseEvent e) {
                checkSelection();
                checkDeleteable();
                checkSelectable();
            }
        });
        // Leaving the spinner ends the edit through the CellEditor's own focus-lost handling.
        spinner.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                SpinnerCellEditor.this.focusLost();
            }
        });

        spinner.setFont(parent.getFont());
        spinner.setBackground(parent.getBackground());
        spinner.setSelection(0);
        // The modify listener is added after the initial setSelection(0), so that initial value
        // does not trigger validation.
        spinner.addModifyListener(getModifyListener());
     

        return spinner;
    }
    

    @Override
    protected String doGetValue() {
        // The value is the spinner text, a String, matching what doSetValue expects.
        return spinner.getText();
    }

    protected void doSetFocus() {
        if (spinner != null) {
            // Posts a backspace event and a right-arrow key-down to the display before focusing
            // the spinner, then refreshes the cached enablement flags.
            Event ke = new Event();
            ke.type = SWT.None;
            ke.keyCode = SWT.BS;
            spinner.getDisplay().post(ke);

            ke = new Event();
            ke.type = SWT.KeyDown;
            ke.keyCode = SWT.ARROW_RIGHT;
            spinner.getDisplay().post(ke);

            spinner.setFocus();
            checkSelection();
            checkDeleteable();
            checkSelectable();
        }
    }

    protected void doSetValue(Object value) {
        // The value must be a String holding an integer; anything else throws from the cast or
        // from parseInt.
        spinner.setSelection(Integer.parseInt((String) value));
    }

    protected void editOccured(ModifyEvent e) {
        String value = spinner.getText();
        if (value == null) {
            value = "";//$NON-NLS-1$
        }
        // The raw text is checked by the installed validator; on failure it is formatted into the
        // error message, so a pattern "Bad value: {0}" with text 12 becomes "Bad value: 12".
        Object typedValue = value;
        boolean oldValidState = isValueValid();
        boolean newValidState = isCorrect(typedValue);
        if (!newValidState) {
            // try to insert the current value into the error message.
            setErrorMessage(MessageFormat.format(getErrorMessage(),
                    new Object[] { value }));
        }
        // Listeners are told both the old and the new validity, so they can react to a change in
        // validity.
        valueChanged(oldValidState, newValidState);
    }

    public LayoutData getLayoutData() {
        LayoutData data = new LayoutData();
        // A minimum width of 0 replaces the CellEditor default, so the column's own width decides
        // the size.
        data.minimumWidth = 0;
        return data;
    }

    private ModifyListener getModifyListener() {
        if (modifyListener == null) {
            // The listener is created once and reused, so the same instance is always the one
            // registered.
            modifyListener = this::editOccured;
        }
        return modifyListener;
    }

    /**
     * Default selection, such as Enter in the spinner, applies the value first and only then
     * deactivates the editor.
     */
    protected void handleDefaultSelection(SelectionEvent event) {
     
        fireApplyEditorValue();
        deactivate();
        
    }

    public boolean isCopyEnabled() {
        if (spinner == null || spinner.isDisposed())
            return false;
        return spinner.getSelection() > 0;
    }

    public boolean isCutEnabled() {
        if (spinner == null || spinner.isDisposed())
            return false;
        return spinner.getSelection() > 0;
    }

    public boolean isDeleteEnabled() {
        if (spinner == null || spinner.isDisposed())
            return false;
        return true;
    }

    public boolean isPasteEnabled() {
        if (spinner == null || spinner.isDisposed())
            return false;
        return true;
    }

    public boolean isSaveAllEnabled() {
        if (spinner == null || spinner.isDisposed())
            return false;
        return true;
    }

    public boolean isSelectAllEnabled() {
        if (spinner == null || spinner.isDisposed())
            return false;
        // Select-all is enabled only for values above 9, i.e. two or more digits: 10 enables it, 9
        // does not.
        return spinner.getSelection() > 9;
    }

    @Override
    protected void keyReleaseOccured(KeyEvent keyEvent) {
        // Return is passed on only for a multi-line style with Ctrl held; in every other case it
        // is left to handleDefaultSelection.
        if (keyEvent.character == '\r') { // Return key
            // Enter is handled in handleDefaultSelection.
            // Do not apply the editor value in response to an Enter key event
            // since this may be a shortcut invoked in the text widget.
            if (spinner != null && !spinner.isDisposed()
                    && (spinner.getStyle() & SWT.MULTI) != 0) {
                if ((keyEvent.stateMask & SWT.CTRL) != 0) {
                    super.keyReleaseOccured(keyEvent);
                }
            }
            return;
        }
        super.keyReleaseOccured(keyEvent);
    }

    public void performCopy() {
        spinner.copy();
    }

    public void performCut() {
        spinner.cut();
        checkSelection();
        checkDeleteable();
        checkSelectable();
    }

    public void performPaste() {
        spinner.paste();
        checkSelection();
        checkDeleteable();
        checkSelectable();
    }

    /**
     * Only the selection and delete flags are refreshed here, not the select-all flag.
     */
    public void performSelectAll() {
    	
        Event ke = new Event();
        ke.type = SWT.None;
        ke.keyCode = SWT.BS;
        spinner.getDisplay().post(ke);
        checkSelection();
        checkDeleteable();
    }

    protected boolean dependsOnExternalFocusListener() {
        // Returns false only for this exact class; any subclass reports that it depends on an
        // external focus listener.
        if (this.getClass() == SpinnerCellEditor.class) {
            return false;
        }
        return true;
    }
}
