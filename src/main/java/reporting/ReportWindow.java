package reporting;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * The window of a pieces report, opened over the workbench shell.
 */
public class ReportWindow extends Window {

	public ReportWindow(Shell parentShell) {
		super(parentShell);
	}
}
