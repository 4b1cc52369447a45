/*
 * Places one Assembly: it holds a name, the assembly it refers to and a PositionExpression with
 * one Expression per axis, each stored through the inherited keyed get and set.
 */
package param.impl;

import param.Assembly;
import param.AssemblyContainer;
import param.PositionExpression;

public class AssemblyContainerImpl extends ParamEObjectImpl implements AssemblyContainer {
	public String getName() { return get("name"); }
	public void setName(String value) { set("name", value); }
	public Assembly getAssembly() { return get("assembly"); }
	public void setAssembly(Assembly value) { set("assembly", value); }
	public PositionExpression getPosition() { return get("position"); }
	public void setPosition(PositionExpression value) { set("position", value); }
}
