/*
 * A family holds string keys, MechanicPublicParam members and nested subfamilies, each as a live
 * list with no setter.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.MechanicPublicParam;
import param.ParamFamily;

public class ParamFamilyImpl extends ParamEObjectImpl implements ParamFamily {
	public EList<String> getKeys() { return get("keys"); }
	public EList<MechanicPublicParam> getParams() { return get("params"); }
	public EList<ParamFamily> getSubFamilies() { return get("subFamilies"); }
}
