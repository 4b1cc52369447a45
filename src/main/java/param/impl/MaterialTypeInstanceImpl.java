/*
 * Material choice made of a MaterialType reference, a texture string, a Vertice3 color and the
 * isColor flag. isIsColor unboxes the stored Boolean; nothing here links the flag to the other
 * values.
 */
package param.impl;

import param.MaterialType;
import param.MaterialTypeInstance;
import param.Vertice3;

public class MaterialTypeInstanceImpl extends ParamEObjectImpl implements MaterialTypeInstance {
	public boolean isIsColor() { return get("isColor"); }
	public void setIsColor(boolean value) { set("isColor", value); }
	public MaterialType getMaterial() { return get("material"); }
	public void setMaterial(MaterialType value) { set("material", value); }
	public String getTexture() { return get("texture"); }
	public void setTexture(String value) { set("texture", value); }
	public Vertice3 getColor() { return get("color"); }
	public void setColor(Vertice3 value) { set("color", value); }
}
