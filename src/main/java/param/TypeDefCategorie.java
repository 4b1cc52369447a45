package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** The typed-parameter definitions of a library. */
public interface TypeDefCategorie extends EObject {
	EList<TypeDef> getTypedef();
}
