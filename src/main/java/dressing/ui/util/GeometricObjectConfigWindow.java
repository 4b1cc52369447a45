package dressing.ui.util;

import dressing.events.Event;
import dressing.events.EventDriver;

import melrorio.object3d.GeometryObject;
import melrorio.scenes.SceneEvent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * The material of a wall, a floor, a ceiling or a worktop, chosen in a GeometryObjectSettingWindowComposite
 * that has its own buttons: "Modifier" hands the object to the scene, "Annuler" closes.
 */
public class GeometricObjectConfigWindow extends EditorWindow {

	private final GeometryObject geometryObject;

	public GeometricObjectConfigWindow(Shell parentShell, GeometryObject geometryObject, int mode) {
		super(parentShell, mode);
		this.geometryObject = geometryObject;
		setTitle("Mat\u00e9riau" + (geometryObject.getName() != null ? " : " + geometryObject.getName() : ""));
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite clientArea = createClientArea(parent);
		clientArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		return clientArea;
	}

	@Override
	protected Point getInitialSize() {
		return new Point(400, 500);
	}

	@Override
	protected Composite createClientArea(Composite parent) {
		GeometryObjectSettingWindowComposite settingComposite = new GeometryObjectSettingWindowComposite(parent, this,
				geometryObject);
		settingComposite.setGeometryObject(geometryObject);
		return settingComposite;
	}

	/** The chosen material is on the object: the scene draws it again. */
	void updateObject() {
		geometryObject.setRequireRefrech(true);
		EventDriver.getDriver().deliverEvent(new Event(SceneEvent.OBJECT_CHANGED.name(), geometryObject));
		finish();
	}

	@Override
	protected void cancel() {
		fermer();
	}
}
