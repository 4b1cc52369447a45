package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** A tree of public parameter families; keys hold the parameter keys while a tree is copied. */
public interface ParamFamily extends EObject {
	EList<String> getKeys();
	EList<MechanicPublicParam> getParams();
	EList<ParamFamily> getSubFamilies();
}
