package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** The dynamic types of the application, each saved in its own file. */
public interface TypeDefGroup extends EObject {
	EList<TypeDef> getTypes();
}
