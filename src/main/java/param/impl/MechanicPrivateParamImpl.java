/*
 * A private parameter of a design: a key paired with an expression string.
 */
package param.impl;

import param.MechanicPrivateParam;

public class MechanicPrivateParamImpl extends ParamEObjectImpl implements MechanicPrivateParam {
	public String getKey() { return get("key"); }
	public void setKey(String value) { set("key", value); }
	public String getExpression() { return get("expression"); }
	public void setExpression(String value) { set("expression", value); }
}
