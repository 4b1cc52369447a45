/*
 * Adds an image path, an applyTexture flag and an epaisseur value to the named library entry.
 */
package param;

/** A catalogue material. */
public interface Material extends GestionElement {
	String getImage();
	void setImage(String value);
	boolean isApplyTexture();
	void setApplyTexture(boolean value);
	double getEpaisseur();
	void setEpaisseur(double value);
}
