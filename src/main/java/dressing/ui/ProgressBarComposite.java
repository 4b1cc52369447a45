package dressing.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;

/**
 * The name of the running task beside a progress bar counting its steps. Called on the UI thread.
 */
public class ProgressBarComposite extends Composite {

	private final Label task;
	private final ProgressBar bar;

	public ProgressBarComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
		task = new Label(this, SWT.NONE);
		task.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		bar = new ProgressBar(this, SWT.SMOOTH);
		GridData barData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		barData.widthHint = 160;
		bar.setLayoutData(barData);
	}

	/** Starts counting again, up to that many steps. */
	public void setTasksCount(int count) {
		bar.setMaximum(Math.max(1, count));
		bar.setSelection(0);
	}

	public void advance(int steps) {
		bar.setSelection(bar.getSelection() + steps);
	}

	public void setTask(String name) {
		task.setText(name == null ? "" : name);
		task.requestLayout();
	}
}
