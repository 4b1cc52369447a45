/*
 * Groups public mechanic parameters and points to one parameter family. The parameter list has a
 * getter only, while the family is read and set by feature name.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.MechanicPublicParam;
import param.ParamFamily;
import param.PublicParamGroup;

public class PublicParamGroupImpl extends ParamEObjectImpl implements PublicParamGroup {
	public EList<MechanicPublicParam> getMechanicpublicparam() { return get("mechanicpublicparam"); }
	public ParamFamily getParametersFamilies() { return get("parametersFamilies"); }
	public void setParametersFamilies(ParamFamily value) { set("parametersFamilies", value); }
}
