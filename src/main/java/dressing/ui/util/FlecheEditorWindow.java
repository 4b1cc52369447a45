/*
 * A single shared SWT editor window that edits one Fleche at a time. setFleche copies the arrow's
 * length, offset, direction and colour into the widgets, and terminer writes the edited values
 * back before hiding the window. Spinners hold thousandths: loading multiplies by 1000, and saving
 * divides by 1000 and then multiplies by the segment scale. The widgets and the owned SWT Color
 * are created in createClientArea, so getInstance must build the window before setFleche or
 * terminer touch them. terminer also needs a non-null Fleche set beforehand.
 */
package dressing.ui.util;

import dressing.ui.parts.GdxPart;

import melrorio.Commun.Fleche;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.RGBA;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.wb.swt.SWTResourceManager;

public class FlecheEditorWindow extends EditorWindow {

	/**
	 * Created lazily by getInstance and reused for every edit.
	 */
	private static FlecheEditorWindow instance;
	private Spinner spnOffset;
	private Label lblRetrait;
	private Spinner spnLength;
	private Fleche selectedFleche;
	private Button ddouble;
	private Button end;
	private Button start;
	private Color color;
	private Label colorLabel;
	
	/**
	 * Only the first call builds the shell, under the class lock, and it uses GdxPart.parentShell
	 * as it is at that moment.
	 */
	public static FlecheEditorWindow getInstance() {
		synchronized (FlecheEditorWindow.class) {
			if (instance == null) {
				instance = new FlecheEditorWindow(GdxPart.parentShell);
				instance.create();
				instance.constrainShellSize();
			}
			return instance;
		}

	}

	public FlecheEditorWindow(Shell parentShell) {
		super(parentShell, 3);
		setTitle("Cote");
	}

	protected Composite createClientArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.TOOL);
		composite.setTouchEnabled(true);
		composite.setLayout(new GridLayout(3, false));

		Label lblLongeur = new Label(composite, SWT.NONE);
		lblLongeur.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		lblLongeur.setText("Longeur");

		 spnLength = new Spinner(composite, SWT.BORDER);
		spnLength.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// Selections are integers in thousandths, so 2500 here becomes 2.5 before scaling in
		// terminer.
		spnLength.setMaximum(100000000);
		spnLength.setMinimum(-1000000);
		 lblRetrait = new Label(composite, SWT.NONE);
		lblRetrait.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		lblRetrait.setText("Retrait");

		spnOffset = new Spinner(composite, SWT.BORDER);
		// The offset range 10..1000 maps to 0.01..1 once terminer divides by 1000.
		spnOffset.setMaximum(1000);
		spnOffset.setMinimum(10);
		spnOffset.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		Label lblCoulour = new Label(composite, SWT.NONE);
		lblCoulour.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		lblCoulour.setText("Coulour");

		 colorLabel = new Label(composite, SWT.NONE);
		colorLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// The blank text gives the label width, so its background shows as a colour swatch.
		colorLabel.setText("                                                              ");
		colorLabel.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_FOREGROUND));

		Button btncolorChooser = new Button(composite, SWT.NONE);
		btncolorChooser.setText("...");
		btncolorChooser.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
						// The dialog opens on the swatch's current colour.
						ColorDialog dlg = new ColorDialog(shell);
					    dlg.setRGB(colorLabel.getBackground().getRGB());
					    dlg.setText ("Choose a Color");
					    RGB rgb = dlg.open();
					    // open returns null when the dialog is cancelled. The previous owned Color
					    // is disposed before it is replaced, because SWT colours made on a device
					    // hold native resources.
					    if (rgb != null) {
							color.dispose();
							color = new Color(shell.getDisplay(), rgb);
					    	colorLabel.setBackground(color);
					    }

			}

		});

		Group dir = new Group(composite, SWT.NONE);
		dir.setText("Direction");
		dir.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 3, 1));
		dir.setLayout(new GridLayout(3, false));

		start = new Button(dir, SWT.RADIO);
		start.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, true, true, 1, 1));
		start.setText("Debut");

		end = new Button(dir, SWT.RADIO);
		end.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, true, true, 1, 1));
		end.setText("Fin");

		ddouble =  new Button(dir, SWT.RADIO);
		ddouble.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, true, true, 1, 1));
		ddouble.setText("Double");
		
		// Green is the starting owned colour. The swatch keeps the system colour until setFleche
		// or the chooser replaces it, and this object gives those paths something to dispose.
		color = new Color(shell.getDisplay() , new RGB(0,255,0));
		
		return composite;
	}

	@Override
	public boolean check() {
		return true;
	}

	@Override
	public boolean terminer() {
		// Worked example: spinner 2500 with scale 2 gives 2.5 × 2 = 5.0 for the length; offset 200
		// with scale 2 gives 0.4.
		float scale = selectedFleche.getFlecheSegment().getScale();
		float l = spnLength.getSelection();
		l /= 1000;
		l *= scale;
		selectedFleche.getFlecheSegment().setLength(l,1);
		float offset = spnOffset.getSelection();
		offset /= 1000;
		offset *= scale;
		selectedFleche.getLine().setOffset(offset);
		// direction: 0 = start, 1 = end, 2 = both
		if(start.getSelection())
			selectedFleche.setDirection(0);
		else if(end.getSelection())
			selectedFleche.setDirection(1);
		else if(ddouble.getSelection())
			selectedFleche.setDirection(2);
		// SWT channels 0..255 become libGDX floats 0..1, so 255 becomes 1.0 and 128 becomes about
		// 0.502.
		selectedFleche.getLine().setColor(new com.badlogic.gdx.graphics.Color(color.getRed()/255.f,color.getGreen()/255.f,color.getBlue()/255.f,color.getAlpha()/255.f));
		hide();
		return true;
	}

	public void setFleche(Fleche selectedFleche, boolean b) {
		this.selectedFleche = selectedFleche;
		// With null, the field is cleared but the widgets keep the previous arrow's values.
		if (selectedFleche != null) {
			float l = this.selectedFleche.getFlecheSegment().getMeasurement();
			
			// The measurement is loaded without dividing by scale; 2.5 shows as 2500. SWT clamps
			// values outside the spinner range.
			spnLength.setSelection(Math.round(l * 1000));
			// The offset is divided by scale first, so offset 0.4 with scale 2 shows as 200.
			float offset = this.selectedFleche.getLine().getOffset() / this.selectedFleche.getFlecheSegment().getScale();
			spnOffset.setSelection(Math.round(offset * 1000));
			// Codes follow terminer: 0 start, 1 end, 2 both. Any other value leaves the radio
			// buttons as they were.
			if(selectedFleche.getDirection() == 0) {
				start.setSelection(true);
				end.setSelection(false);
				ddouble.setSelection(false);
			} else if(selectedFleche.getDirection() == 1) {
				end.setSelection(true);
				start.setSelection(false);
				ddouble.setSelection(false);
			} else if(selectedFleche.getDirection() == 2) {
				ddouble.setSelection(true);
				end.setSelection(false);
				start.setSelection(false);
			}
			
			color.dispose();
			// Float channels are multiplied by 255 and truncated, so 0.5 becomes 127.
			color = new Color(shell.getDisplay() , new RGBA((int)(this.selectedFleche.getLine().getColor().r * 255),(int)(this.selectedFleche.getLine().getColor().g*255),(int)(this.selectedFleche.getLine().getColor().b*255),(int)(this.selectedFleche.getLine().getColor().a*255)));
			colorLabel.setBackground(color);

		}

	}

	public synchronized void show() {
		// A disposed shell is left alone, so showing a window that was destroyed does nothing.
		if (!shell.isDisposed()) {
			shell.setVisible(true);
			shell.setActive();
		}
	}

	/**
	 * Closing the shell records CANCEL and hides the window.
	 */
	protected void handleShellCloseEvent() {
		setReturnCode(CANCEL);
		hide();
	}

	@Override
	protected void cancel() {
	}

	@Override
	protected void fermer() {
		hide();
	}

}
