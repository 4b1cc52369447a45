/*
 * Dialog that shows a WorldObject's real-world dimensions and position in integer spinners and
 * writes edited values back to the object. The constructor stores the object, createClientArea
 * builds two groups of three spinners and fills them through init, and terminer reads the spinners
 * back into the object. It then flags the object for refresh and announces the change through the
 * EventDriver. Values are scaled by 1000 on the way in and by 0.001 on the way out, and the Y
 * field holds the object's bottom rather than its centre.
 */
package dressing.ui.util;

import com.badlogic.gdx.math.Vector3;

import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.mathutils.Vector4;

import melrorio.object3d.WorldObject;
import melrorio.scenes.SceneEvent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

public class ModelInstanceEditorWindow extends EditorWindow {


	private WorldObject worldObject;
	Composite parentComposite;
	private Composite clientArea;
	private Spinner spinnerLargeur;
	private Spinner spinnerHauteur;
	private Spinner spinnerProfondeur;
	private Spinner spinnerX;
	private Spinner spinnerY;
	private Spinner spinnerZ;

	/**
	 * Create the dialog.
	 * @param parentShell
	 * @param worldObject
	 * @param mode
	 */
	public ModelInstanceEditorWindow(Shell parentShell,WorldObject worldObject, int mode) {
		// The title is first set to the generic text and extended with the object's name only when
		// one exists; reading the name means worldObject must be non-null here.
		super(parentShell,mode);
		setTitle("Editeur Model 3D");
		this.worldObject=worldObject;
		if(worldObject.getName()!=null)
			setTitle("Editeur Model 3D"+" : "+ worldObject.getName());
		
	}

	/**
	 * Create contents of the dialog.
	 * @param parent
	 */
	@Override
	protected Composite createClientArea(Composite parent) {
		
		this.parentComposite=parent;
			
			// Two equal-width columns place the Dimensions and Position groups side by side, each
			// holding label and spinner pairs in its own two-column grid.
			clientArea = new Composite(parent, SWT.BORDER);
			clientArea.setLayout(new GridLayout(2, true));
			clientArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			
			Group grpDimension = new Group(clientArea, SWT.SHADOW_ETCHED_IN);
			grpDimension.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			grpDimension.setBounds(0, 0, 150, 100);
			grpDimension.setText("Dimensions");
			grpDimension.setLayout(new GridLayout(2, false));
			
			Label lblLargeur = new Label(grpDimension, SWT.NONE);
			lblLargeur.setText("Largeur");
			
			// Dimension spinners keep SWT's default minimum of 0 and allow up to 10000, so sizes
			// range from 0 to 10 units in steps of 0.001.
			spinnerLargeur = new Spinner(grpDimension, SWT.BORDER);
			spinnerLargeur.setMaximum(10000);
			spinnerLargeur.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			
			Label lblHauteur = new Label(grpDimension, SWT.NONE);
			lblHauteur.setText("Hauteur");
			
			spinnerHauteur = new Spinner(grpDimension, SWT.BORDER);
			spinnerHauteur.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			spinnerHauteur.setMaximum(10000);
			
			Label lblProfondeur = new Label(grpDimension, SWT.NONE);
			lblProfondeur.setText("Profondeur");
			
			spinnerProfondeur = new Spinner(grpDimension, SWT.BORDER);
			spinnerProfondeur.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			spinnerProfondeur.setMaximum(10000);
			
			Group grpPosition = new Group(clientArea, SWT.SHADOW_ETCHED_IN);
			grpPosition.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			grpPosition.setText("Position");
			grpPosition.setLayout(new GridLayout(2, false));
			
			Label lblX = new Label(grpPosition, SWT.NONE);
			lblX.setText("X");
			
			// Position spinners accept -10000 to 10000, which is -10 to 10 units after the 0.001
			// scale applied in terminer.
			spinnerX = new Spinner(grpPosition, SWT.BORDER);
			spinnerX.setMaximum(10000);
			spinnerX.setMinimum(-10000);
			spinnerX.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			
			Label lblY = new Label(grpPosition, SWT.NONE);
			lblY.setText("Y");
			
			spinnerY = new Spinner(grpPosition, SWT.BORDER);
			spinnerY.setMaximum(10000);
			spinnerY.setMinimum(-10000);
			spinnerY.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			
			Label lblZ = new Label(grpPosition, SWT.NONE);
			lblZ.setText("Z");
			
			spinnerZ = new Spinner(grpPosition, SWT.BORDER);
			spinnerZ.setMaximum(10000);
			spinnerZ.setMinimum(-10000);
			spinnerZ.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
			// The spinners are filled only when an object is present, and they must exist before
			// init can run.
			if(worldObject!=null)
				init();
			parent.requestLayout();
		return clientArea;
	}

	@Override
	public boolean check() {
		
		return true;
	}

	@Override
	protected void cancel() {
		
	}
	
	/**
	 * Return the initial size of the dialog.
	 */ 
	@Override
	protected Point getInitialSize() {
		return new Point(500, 400);
	}


	@Override
	protected boolean isMaximized() {
		return false;
	}

	public WorldObject getWorldObject() {
		return worldObject;
	}

	/**
	 * Calls init immediately, so it only works after createClientArea has built the spinners.
	 */
	public void setWorldObject(WorldObject worldObject) {
		this.worldObject = worldObject;
		init();
		
	}
	
	/**
	 * Copies the object's values into the spinners, scaled by 1000 and rounded to integers, so any
	 * precision below 0.001 units is lost; the scaling is done on copies so the returned vectors
	 * stay unchanged.
	 */
	private void init(){
		Vector4 dimension=worldObject.getRealWorldDimension().cpy();
		dimension.scl(1000);
		spinnerLargeur.setSelection(Math.round(dimension.x));
		spinnerHauteur.setSelection(Math.round(dimension.y));
		spinnerProfondeur.setSelection(Math.round(dimension.z));
		
		Vector3 position=worldObject.getRealWorldPosition();
		position=position.cpy();
		position.scl(1000);
		spinnerX.setSelection(Math.round(position.x));
		// The Y field shows the bottom of the object rather than its centre: a centre of 0.5 and a
		// height of 0.8 become 500 - 400 = 100.
		float y=position.y-(dimension.y/2);
		spinnerY.setSelection(Math.round(y));
		spinnerZ.setSelection(Math.round(position.z));
		
	}

	@Override
	public boolean terminer() {
		// If the base class refuses, nothing is written to the object and the dialog stays open.
		if (!super.terminer()) {
			return false;
		}
		
		// Spinner integers are scaled back by 0.001, and the fourth component of the dimension is
		// always 0.
		Vector4 newDimension=new Vector4( spinnerLargeur.getSelection()
				,  spinnerHauteur.getSelection(), spinnerProfondeur.getSelection()
				, 0).scl(0.001f);
		
		// The bottom Y read from the spinner is shifted up by half the new height to get the
		// centre again: 100 gives 0.1 + 0.8 / 2 = 0.5, the inverse of init.
		Vector3 newPosition=new Vector3(spinnerX.getSelection()
				,spinnerY.getSelection(),spinnerZ.getSelection()).scl(0.001f);
		//si l'objet a comme emplacement la bas de la piece il faut sont position y comme etant le milieu 
				newPosition.y+=newDimension.y/2;
				//et enfin l'assinger les attributes de luobjet
		worldObject.setRealWorldPosition(newPosition);

		worldObject.setRealWorldDimension(newDimension);
		// Position and dimension are set before the refresh flag and the OBJECT_CHANGED event, so
		// listeners reading the object see the new values.
		worldObject.setRequireRefrech(true);
		EventDriver.getDriver().deliverEvent(new Event(SceneEvent.OBJECT_CHANGED.name(),worldObject));
		finish();
		
		return true;
	}
}
