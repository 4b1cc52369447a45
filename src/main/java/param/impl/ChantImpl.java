/*
 * Implements a Chant whose only property is its name string.
 */
package param.impl;

import param.Chant;

public class ChantImpl extends ParamEObjectImpl implements Chant {
	public String getName() { return get("name"); }
	public void setName(String value) { set("name", value); }
}
