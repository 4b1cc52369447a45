package dressing.ui.emf.MechanicdesignLibrary;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.LabelProvider;

/**
 * Labels a library object of the model by its "name"; "" for null or an object without a name.
 */
public class ModelEMFLabelProvider extends LabelProvider {

	private static ModelEMFLabelProvider instance;

	public static synchronized ModelEMFLabelProvider getInstance() {
		if (instance == null)
			instance = new ModelEMFLabelProvider();
		return instance;
	}

	@Override
	public String getText(Object element) {
		if (element instanceof EObject) {
			EStructuralFeature name = ((EObject) element).eClass().getEStructuralFeature("name");
			Object value = name == null ? null : ((EObject) element).eGet(name);
			return value == null ? "" : value.toString();
		}
		return "";
	}
}
