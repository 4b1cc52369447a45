/*
 * Edits one DoorHandle through three read-only combos, which are set from the handle when built
 * and written back only by updateDoorHandle().
 */
package dressing.ui.caisson;

import melrorio.object3d.DoorHandle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The handle of one facade: its slot across and up the facade (-1, 0 or 1 from the centre towards
 * an edge) and its turn (0 or 90 degrees). updateDoorHandle() writes them to the handle.
 */
public class FacadeHandleConfigurer extends Composite {

	/**
	 * Rotation in degrees for each index of the rotation combo.
	 */
	private static final int[] ROTATIONS = { 0, 90 };
	private final DoorHandle handle;
	private final Combo comboHorizontal;
	private final Combo comboVertical;
	private final Combo comboRotation;

	public FacadeHandleConfigurer(Composite parent, DoorHandle handle) {
		super(parent, SWT.NONE);
		this.handle = handle;
		// Six columns put the three label and combo pairs on one row.
		setLayout(new GridLayout(6, false));
		comboHorizontal = combo("Horizontale", "Gauche", "Centre", "Droite");
		comboVertical = combo("Verticale", "Bas", "Centre", "Haut");
		comboRotation = combo("Rotation", "0\u00b0", "90\u00b0");
		// Relative positions -1, 0 and 1 map to indices 0, 1 and 2, so a handle at [1, -1] shows
		// Droite and Bas.
		comboHorizontal.select(handle.getRelativePosition()[0] + 1);
		comboVertical.select(handle.getRelativePosition()[1] + 1);
		// Any rotation other than 90 shows as 0 degrees.
		comboRotation.select(handle.getRotation() == ROTATIONS[1] ? 1 : 0);
	}

	private Combo combo(String label, String... items) {
		new Label(this, SWT.NONE).setText(label);
		Combo combo = new Combo(this, SWT.READ_ONLY);
		combo.setItems(items);
		return combo;
	}

	public void updateDoorHandle() {
		// The inverse mapping: index 2 gives 1, towards the right or the top.
		handle.setRelativePosition(comboHorizontal.getSelectionIndex() - 1, comboVertical.getSelectionIndex() - 1);
		handle.setRotation(ROTATIONS[comboRotation.getSelectionIndex()]);
	}
}
