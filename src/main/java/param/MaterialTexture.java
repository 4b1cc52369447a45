/*
 * A named library entry that adds a code string.
 */
package param;

public interface MaterialTexture extends GestionElement {
	String getCode();
	void setCode(String value);
}
