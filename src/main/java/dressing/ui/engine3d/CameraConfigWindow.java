/*
 * Edits three camera numbers in one reused window. Each field starts from the stored preference or
 * its default, check() parses and bounds the values, and terminer() stores the texts and saves the
 * preferences. KEYS, LABELS, DEFAULTS and the fields are read by the same index, so the order
 * field of view, near, far must match in all of them.
 */
package dressing.ui.engine3d;

import dressing.config.UserPreference;
import dressing.ui.util.DoubleKeyAdapter;
import dressing.ui.util.EditorWindow;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The settings of the 3D room's camera, kept in the user preferences: field of view (degrees) and
 * the near and far planes (metres). The 3D room reads them under these keys.
 */
public class CameraConfigWindow extends EditorWindow {

	public static final String FIELD_OF_VIEW = "camera.fieldOfView";
	public static final String NEAR = "camera.near";
	public static final String FAR = "camera.far";
	private static final String[] KEYS = { FIELD_OF_VIEW, NEAR, FAR };
	private static final String[] LABELS = { "Champ de vision (°)", "Plan proche (m)", "Plan lointain (m)" };
	/** The values used while the user has set none. */
	public static final String[] DEFAULTS = { "45", "0.1", "20" };

	private static CameraConfigWindow instance;
	private final Text[] fields = new Text[KEYS.length];

	public static synchronized CameraConfigWindow getInstance() {
		if (instance == null)
			instance = new CameraConfigWindow();
		return instance;
	}

	private CameraConfigWindow() {
		super(null, 1);
		setTitle("Paramètres de la caméra");
	}

	@Override
	public int open() {
		// The window is built without a parent; whenever it has no shell, it is placed over the
		// shell that is active at that moment.
		if (getShell() == null)
			setParentShell(Display.getDefault().getActiveShell());
		return super.open();
	}

	@Override
	protected Composite createClientArea(Composite parent) {
		Composite area = new Composite(parent, SWT.NONE);
		area.setLayout(new GridLayout(2, false));
		// One key adapter is shared by all three fields.
		DoubleKeyAdapter numbers = new DoubleKeyAdapter();
		numbers.setMaxdotvalue(3);
		numbers.setMinvalue(0);
		for (int i = 0; i < KEYS.length; i++) {
			new Label(area, SWT.NONE).setText(LABELS[i]);
			fields[i] = new Text(area, SWT.BORDER);
			GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
			data.widthHint = 120;
			fields[i].setLayoutData(data);
			fields[i].setText(UserPreference.getPreference().getProperty(KEYS[i], DEFAULTS[i]));
			fields[i].addKeyListener(numbers);
		}
		return area;
	}

	@Override
	public boolean check() {
		errorMessage = "";
		double[] values = new double[KEYS.length];
		for (int i = 0; i < KEYS.length; i++) {
			try {
				// A comma is read as a decimal point, so "0,5" parses as 0.5; the first field that
				// still fails stops the check and names its label.
				values[i] = Double.parseDouble(fields[i].getText().trim().replace(',', '.'));
			} catch (NumberFormatException e) {
				errorMessage = LABELS[i] + " : nombre invalide.";
				return false;
			}
		}
		// Bounds are strict: 180 is refused, and near 0.1 with far 20 passes while 20 and 20 fail.
		// Far is not checked alone, but near above 0 and below far makes far positive.
		if (values[0] <= 0 || values[0] >= 180)
			errorMessage = "Le champ de vision doit être entre 0 et 180°.";
		else if (values[1] <= 0 || values[1] >= values[2])
			errorMessage = "Le plan proche doit être positif et avant le plan lointain.";
		return errorMessage.isEmpty();
	}

	@Override
	public boolean terminer() {
		if (!super.terminer())
			return false;
		for (int i = 0; i < KEYS.length; i++)
			UserPreference.getPreference().setProperty(KEYS[i], fields[i].getText().trim().replace(',', '.'));
		UserPreference.getPreference().save();
		finish();
		return true;
	}
}
