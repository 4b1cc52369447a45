/*
 * Groups private mechanic parameters: its one accessor returns the list stored under
 * mechanicprivateparam, with no setter.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.MechanicPrivateParam;
import param.PrivateParamGroup;

public class PrivateParamGroupImpl extends ParamEObjectImpl implements PrivateParamGroup {
	public EList<MechanicPrivateParam> getMechanicprivateparam() { return get("mechanicprivateparam"); }
}
