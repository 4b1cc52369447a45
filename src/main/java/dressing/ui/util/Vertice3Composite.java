/*
 * An SWT panel with three labelled text fields, R, G and B, in a two-column grid, for editing a
 * Vertice3. setVertice copies the object's R, G and B values into the fields and keeps the object.
 * updateVertice later parses the fields back into that same object, so setVertice must come first.
 * One DoubleKeyAdapter key listener, set up once, is shared by all three fields.
 */
package dressing.ui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import param.Vertice3;

public class Vertice3Composite extends Composite {
	
	Vertice3 vertice;
	private Text textX;
	private Text textY;
	private Text textZ;

	public Vertice3Composite(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
		final DoubleKeyAdapter adapter = new DoubleKeyAdapter();
		adapter.setMaxdotvalue(3);
		adapter.setMinvalue(0);
		adapter.setMaxvalue(1000000);
		
		final Label lblX = new Label(this, SWT.NONE);
		lblX.setText("R");
		// Each field reuses the composite's own style bits, so a style given to the composite,
		// such as SWT.BORDER, applies to the three fields too.
		textX = new Text(this, getStyle());
		textX.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textX.addKeyListener(adapter);
		final Label lblY = new Label(this, SWT.NONE);
		lblY.setText("G");
		textY = new Text(this, getStyle());
		textY.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textY.addKeyListener(adapter);
		final Label lblZ = new Label(this, SWT.NONE);
		lblZ.setText("B");
		textZ = new Text(this, getStyle());
		textZ.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textZ.addKeyListener(adapter);
	}

	@Override
	protected void checkSubclass() {
		// Allow subclassing
	}
	
	public Vertice3 getVertice() {
		return vertice;
	}
	
	public void setVertice(Vertice3 vertice) {
		// A null argument is ignored, leaving the previous object and the field texts unchanged.
		if (vertice != null) {
			this.vertice = vertice;
			textX.setText(String.valueOf(this.vertice.getR()));
			textY.setText(String.valueOf(this.vertice.getG()));
			textZ.setText(String.valueOf(this.vertice.getB()));
		}
	}
	
	public void updateVertice() {
		// Float.valueOf throws NumberFormatException for text that isn't a number, an empty field
		// for example; any field set before the failing one has already been written.
		vertice.setR(Float.valueOf(textX.getText()));
		vertice.setG(Float.valueOf(textY.getText()));
		vertice.setB(Float.valueOf(textZ.getText()));
	}

}
