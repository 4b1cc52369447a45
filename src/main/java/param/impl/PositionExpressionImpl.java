/*
 * Holds a three-axis position as three expressions, x, y and z, each read and written by feature
 * name through the inherited get and set.
 */
package param.impl;

import param.Expression;
import param.PositionExpression;

public class PositionExpressionImpl extends ParamEObjectImpl implements PositionExpression {
	public Expression getX() { return get("x"); }
	public void setX(Expression value) { set("x", value); }
	public Expression getY() { return get("y"); }
	public void setY(Expression value) { set("y", value); }
	public Expression getZ() { return get("z"); }
	public void setZ(Expression value) { set("z", value); }
}
