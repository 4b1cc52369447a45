/*
 * Holds ParamFamily objects, each of which may nest further subfamilies.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.ParamFamily;
import param.ParamFamilyGroup;

public class ParamFamilyGroupImpl extends ParamEObjectImpl implements ParamFamilyGroup {
	public EList<ParamFamily> getFamilies() { return get("families"); }
}
