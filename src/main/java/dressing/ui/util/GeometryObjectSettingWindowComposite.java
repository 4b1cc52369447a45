/*
 * A panel inside GeometricObjectConfigWindow that edits a GeometryObject's material and its
 * "nature" category. Picking a category in the combo reloads the material list of the embedded
 * GeometricObjectSettingComposite with that category's materials, sorted by name. The chosen
 * category is kept in the object's userData as the enum constant name, and setGeometryObject reads
 * it back to restore the combo. Modifier applies the settings and asks the window to update the
 * object. Annuler passes cancellation to the window.
 */
package dressing.ui.util;

import dressing.model.ModelProvider;
import dressing.ui.engine3d.SceneTexture;
import dressing.ui.engine3d.SceneTexture.CATEGORY;
import dressing.ui.project.GeometricObjectSettingComposite;

import melrorio.object3d.GeometryObject;
import melrorio.shaders.PbrMaterial;

import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class GeometryObjectSettingWindowComposite extends Composite {

	/**
	 * The object being edited; setGeometryObject replaces it and refreshes both controls.
	 */
	private GeometryObject geometryObject;

	/**
	 * The owning window, which receives the update and cancel requests.
	 */
	private GeometricObjectConfigWindow window;
	private GeometricObjectSettingComposite settingComposite;
	private ComboViewer cmbVierwerCategory;

	public GeometryObjectSettingWindowComposite(Composite parent,
			final GeometricObjectConfigWindow geometricObjectConfigWindow, GeometryObject geometry) {
		super(parent, SWT.NONE);
		window = geometricObjectConfigWindow;
		geometryObject = geometry;
		this.setLayout(new GridLayout(1, false));

		Composite compTop = new Composite(this, SWT.NONE);
		compTop.setLayout(new GridLayout(2, false));
		compTop.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		Label lblNature = new Label(compTop, SWT.NONE);
		lblNature.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblNature.setText("Nature: ");

		cmbVierwerCategory = new ComboViewer(compTop, SWT.READ_ONLY);
		Combo combo = cmbVierwerCategory.getCombo();
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		// Only these three categories are offered, even if SceneTexture.CATEGORY has more
		// constants.
		SceneTexture.CATEGORY cats[] =  new SceneTexture.CATEGORY[] {SceneTexture.CATEGORY.FLOOR, SceneTexture.CATEGORY.MARBLE, SceneTexture.CATEGORY.CEILING};
		cmbVierwerCategory.setContentProvider(ArrayContentProvider.getInstance());
		cmbVierwerCategory.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if(element instanceof CATEGORY) {
					return ((CATEGORY) element).getDisplayName();
				}
				return super.getText(element);
			}
		});
		cmbVierwerCategory.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Takes the first selected element, which is a CATEGORY given the input set below.
				CATEGORY cat = (CATEGORY) cmbVierwerCategory.getStructuredSelection().getFirstElement();
				List<PbrMaterial> materials =  ModelProvider.getMaterialsByCategory(cat);
				// Sorts the returned list in place, ascending by material name.
				materials.sort(new Comparator<PbrMaterial>() {

					@Override
					public int compare(PbrMaterial o1, PbrMaterial o2) {
						return o1.getName().compareTo(o2.getName());
					}} );
				// settingComposite is assigned further down this constructor, so this line depends
				// on it already existing when the listener runs.
				settingComposite.setMaterialsList(materials);
				
			}
		});
		cmbVierwerCategory.setInput(cats);

		Composite compCenter = new Composite(this, SWT.NONE);
		compCenter.setLayout(new GridLayout(1, false));
		compCenter.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// Before any category is chosen, the list holds every material.
		settingComposite = new GeometricObjectSettingComposite(compCenter, SWT.NONE, geometryObject,ModelProvider.getMaterials());
		settingComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 0, 0));

		Composite compBottom = new Composite(this, SWT.NONE);
		compBottom.setLayout(new GridLayout(2, false));
		compBottom.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		Button btnAnnuler = new Button(compBottom, SWT.NONE);
		// Listens for a mouse press rather than the button's Selection event.
		btnAnnuler.addMouseListener(new MouseAdapter() {

			public void mouseDown(MouseEvent e) {
				cancel();
			}
		});
		btnAnnuler.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));
		btnAnnuler.setText("Annuler");

		Button btnModifier = new Button(compBottom, SWT.NONE);
		btnModifier.addMouseListener(new MouseAdapter() {

			public void mouseDown(MouseEvent e) {
				updateGeometry();
			}
		});
		btnModifier.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		btnModifier.setText("Modifier");
		pack();
	}

	protected void updateGeometry() {
		// The settings are applied before the window is told to update, so it sees the new values;
		// the object keeps the nature its material was chosen in.
		settingComposite.apply();
		// Stores the constant's name, such as "MARBLE", which setGeometryObject turns back into
		// the enum with valueOf.
		geometryObject.setUserData(((CATEGORY) cmbVierwerCategory.getStructuredSelection().getFirstElement()).name());
		window.updateObject();

	}

	protected void cancel() {
		window.cancel();
	}

	public GeometryObject getGeometryObject() {
		return geometryObject;
	}

	public void setGeometryObject(GeometryObject geometryObject) {
		this.geometryObject = geometryObject;
		Object userData = this.geometryObject.getUserData();
		// With no userData the combo falls back to MARBLE. Otherwise userData must be a String
		// that names a CATEGORY constant, or the cast or valueOf throws.
		CATEGORY cat = userData != null? CATEGORY.valueOf((String) userData) : CATEGORY.MARBLE;
		
		// Changing the selection fires the listener above, which reloads the material list for
		// this category before the object is passed on.
		cmbVierwerCategory.setSelection(new StructuredSelection(cat));
		settingComposite.setWorldObject(geometryObject);
	}

	/**
	 * Gives callers direct access to the category viewer.
	 */
	public ComboViewer getCmbVierwerCategory() {
		return cmbVierwerCategory;
	}

	

}
