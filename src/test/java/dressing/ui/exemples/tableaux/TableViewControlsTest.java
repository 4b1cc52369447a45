/*
 * Runs the TableViewControls sample's main on the test thread while a second thread queues
 * scripted clicks onto its display. main blocks in its event loop until the script closes the
 * shell, so the recorded strings are complete when the assertion runs. Each string records the row
 * count and chosen cells after add, delete, delete of two rows, and a header click.
 */
package dressing.ui.exemples.tableaux;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

class TableViewControlsTest {

	@Test
	void addDeleteAndHeaderClickSortByNameInTurn() throws Exception {
		Display current = Display.getCurrent();
		if (current != null)
			current.dispose(); // main opens its own display, and GTK allows one at a time
		// The test thread is captured so the driver can find the display that main creates on it.
		Thread ui = Thread.currentThread();
		List<String> seen = new ArrayList<>();
		Thread driver = new Thread(() -> {
			Display display;
			while ((display = Display.findDisplay(ui)) == null)
				Thread.onSpinWait();
			Display d = display;
			Runnable clicks = () -> {
				Shell shell = d.getShells()[0];
				Table table = null;
				Button add = null, delete = null;
				// Any child that is neither the table nor the "Ajouter" button is taken as the
				// delete button.
				for (Control c : shell.getChildren()) {
					if (c instanceof Table)
						table = (Table) c;
					else if ("Ajouter".equals(((Button) c).getText()))
						add = (Button) c;
					else
						delete = (Button) c;
				}
				add.notifyListeners(SWT.Selection, null);
				// After one add there are 11 rows, and row index 10 is the new entry: name "imed",
				// fourth column "50".
				seen.add(table.getItemCount() + " " + table.getItem(10).getText(0) + " " + table.getItem(10).getText(3));
				table.setSelection(0);
				delete.notifyListeners(SWT.Selection, null);
				seen.add(table.getItemCount() + " " + table.getItem(0).getText(0) + " " + table.getItem(9).getText(0));
				// Deleting rows 0 and 9 together takes the count from 10 to 8.
				table.setSelection(new int[] { 0, 9 });
				delete.notifyListeners(SWT.Selection, null);
				seen.add(table.getItemCount() + " " + table.getItem(0).getText(0) + " " + table.getItem(7).getText(0));
				table.getColumn(1).notifyListeners(SWT.Selection, null); // a header click sorts by its column
				seen.add(table.getItem(0).getText(0) + " " + (table.getSortColumn() == table.getColumn(1)));
				shell.close();
			};
			while (true) {
				try {
					// asyncExec hands the clicks to the UI thread, where widgets may be touched.
					d.asyncExec(clicks);
					break;
				} catch (NullPointerException stillOpening) {
					Thread.onSpinWait(); // the display is found before its constructor has ended
				}
			}
		});
		driver.start();
		// main does not return until the shell is closed by the queued clicks.
		TableViewControls.main(new String[0]);
		assertEquals(List.of("11 imed 50", "10 Personne 1 imed", "8 Personne 9 Personne 2", "Personne 2 true"), seen);
	}
}
