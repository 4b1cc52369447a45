/*
 * Named element that adds one "code" string to GestionElementImpl's name.
 */
package param.impl;

import param.MaterialTexture;

public class MaterialTextureImpl extends GestionElementImpl implements MaterialTexture {
	public String getCode() { return get("code"); }
	public void setCode(String value) { set("code", value); }
}
