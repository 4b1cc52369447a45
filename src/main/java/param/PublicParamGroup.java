/*
 * Holds public parameters as a list plus a ParamFamily tree that groups them.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface PublicParamGroup extends EObject {
	EList<MechanicPublicParam> getMechanicpublicparam();
	ParamFamily getParametersFamilies();
	void setParametersFamilies(ParamFamily value);
}
