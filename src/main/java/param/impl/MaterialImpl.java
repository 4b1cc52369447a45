/*
 * Named element that adds image, applyTexture and epaisseur values. The boolean and double getters
 * unbox the stored values.
 */
package param.impl;

import param.Material;

public class MaterialImpl extends GestionElementImpl implements Material {
	public String getImage() { return get("image"); }
	public void setImage(String value) { set("image", value); }
	public boolean isApplyTexture() { return get("applyTexture"); }
	public void setApplyTexture(boolean value) { set("applyTexture", value); }
	public double getEpaisseur() { return get("epaisseur"); }
	public void setEpaisseur(double value) { set("epaisseur", value); }
}
