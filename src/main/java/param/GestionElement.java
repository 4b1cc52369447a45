package param;

import org.eclipse.emf.ecore.EObject;

/** Common base of the managed library entities. */
public interface GestionElement extends EObject {
	String getName();
	void setName(String value);
}
