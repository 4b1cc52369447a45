/*
 * Wraps one expression string, stored under the feature "expression".
 */
package param.impl;

import param.Expression;

public class ExpressionImpl extends ParamEObjectImpl implements Expression {
	public String getExpression() { return get("expression"); }
	public void setExpression(String value) { set("expression", value); }
}
