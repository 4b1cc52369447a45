/*
 * Shared name accessor; "name" resolves against the EClass of the concrete subclass.
 */
package param.impl;

import param.GestionElement;

public abstract class GestionElementImpl extends ParamEObjectImpl implements GestionElement {
	public String getName() { return get("name"); }
	public void setName(String value) { set("name", value); }
}
