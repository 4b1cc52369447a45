/*
 * One entry of a type definition: a key and a name, each read and written by feature name.
 */
package param.impl;

import param.TypeDefElement;

public class TypeDefElementImpl extends ParamEObjectImpl implements TypeDefElement {
	public String getKey() { return get("key"); }
	public void setKey(String value) { set("key", value); }
	public String getName() { return get("name"); }
	public void setName(String value) { set("name", value); }
}
