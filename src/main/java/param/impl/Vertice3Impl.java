/*
 * Three float components, r, g and b, each stored and read by feature name through the inherited
 * get and set.
 */
package param.impl;

import param.Vertice3;

public class Vertice3Impl extends ParamEObjectImpl implements Vertice3 {
	public float getR() { return get("r"); }
	public void setR(float value) { set("r", value); }
	public float getG() { return get("g"); }
	public void setG(float value) { set("g", value); }
	public float getB() { return get("b"); }
	public void setB(float value) { set("b", value); }
}
