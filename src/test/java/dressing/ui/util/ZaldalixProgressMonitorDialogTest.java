/*
 * Checks the progress dialog. Run forked and not cancelable, its shell shows the given title and a
 * disabled "Annuler" button. Created without a title, it shows the default one.
 */
package dressing.ui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

class ZaldalixProgressMonitorDialogTest {

	@Test
	void projectOpeningShowsItsTitleAndAFrenchCancelButton() throws Exception {
		Display display = Display.getDefault();
		// As ImportProjectDressingHandler runs it: forked, not cancelable.
		ZaldalixProgressMonitorDialog dialog = new ZaldalixProgressMonitorDialog(null, "Ouverture du projet en cours");
		// The arrays carry values out of the lambda to the assertions.
		String[] seen = new String[2];
		boolean[] cancelEnabled = { true };
		// Forked, the runnable runs off the UI thread, so the widgets are read through syncExec.
		dialog.run(true, false, monitor -> display.syncExec(() -> {
			seen[0] = dialog.getShell().getText();
			Button cancel = dialog.getButton(IDialogConstants.CANCEL_ID);
			seen[1] = cancel.getText();
			cancelEnabled[0] = cancel.getEnabled();
		}));
		assertEquals("Ouverture du projet en cours", seen[0]);
		assertEquals("Annuler", seen[1]);
		assertFalse(cancelEnabled[0]);

		ZaldalixProgressMonitorDialog untitled = new ZaldalixProgressMonitorDialog(null);
		untitled.create();
		assertEquals("Information sur la progression", untitled.getShell().getText());
		untitled.close();
	}
}
