/*
 * Holds the private parameters of a design as one list.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface PrivateParamGroup extends EObject {
	EList<MechanicPrivateParam> getMechanicprivateparam();
}
