/*
 * Implements the accessoire group, returning its list from the inherited keyed get under
 * "accessoires"; there is no setter.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.AccessoireInstance;
import param.AccessoireInstanceGroup;

public class AccessoireInstanceGroupImpl extends ParamEObjectImpl implements AccessoireInstanceGroup {
	public EList<AccessoireInstance> getAccessoires() { return get("accessoires"); }
}
