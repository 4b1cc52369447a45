/*
 * A container that holds only a list of ParamFamily trees.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ParamFamilyGroup extends EObject {
	EList<ParamFamily> getFamilies();
}
