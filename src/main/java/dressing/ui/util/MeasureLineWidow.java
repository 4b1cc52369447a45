package dressing.ui.util;

import dressing.ui.parts.GdxPart;

import melrorio.Commun.Measure;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

/**
 * Shows a measure in millimetres and lets the user type the distance wanted. OK gives the measure
 * that length, keeping its start, then runs the action; closing only hides the window.
 */
public class MeasureLineWidow extends EditorWindow {

	private static MeasureLineWidow instance;
	private Spinner spnLength;
	private Measure measure;
	private Action runAction;

	/** One shared window on GdxPart.parentShell, as FlecheEditorWindow. */
	public static MeasureLineWidow getInstance() {
		synchronized (MeasureLineWidow.class) {
			if (instance == null) {
				instance = new MeasureLineWidow(GdxPart.parentShell);
				instance.create();
				instance.constrainShellSize();
			}
			return instance;
		}
	}

	public MeasureLineWidow(Shell parentShell) {
		super(parentShell, 3);
		setTitle("Distance");
	}

	protected Composite createClientArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		Label lblDistance = new Label(composite, SWT.NONE);
		lblDistance.setText("Distance (mm)");
		spnLength = new Spinner(composite, SWT.BORDER);
		spnLength.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		spnLength.setMaximum(100000000);
		return composite;
	}

	public void setRunAction(Action runAction) {
		this.runAction = runAction;
	}

	/** The measure the window shows and changes; the flag is not used. */
	public void setMeasure(Measure measure, boolean b) {
		this.measure = measure;
		spnLength.setSelection(Math.round(measure.getMeasurement() * 1000));
	}

	@Override
	public boolean terminer() {
		measure.setLength(spnLength.getSelection() / 1000f * measure.getScale(), 1);
		if (runAction != null)
			runAction.run();
		hide();
		return true;
	}

	public synchronized void show() {
		if (!shell.isDisposed()) {
			shell.setVisible(true);
			shell.setActive();
			spnLength.setFocus();
		}
	}

	protected void handleShellCloseEvent() {
		setReturnCode(CANCEL);
		hide();
	}

	@Override
	protected void fermer() {
		hide();
	}
}
