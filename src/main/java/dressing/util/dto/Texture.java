/*
 * Carries one catalogue decor as public fields with matching getters and setters; the no-argument
 * constructor leaves the id 0 and the code, label and image null until they are set.
 */
package dressing.util.dto;

/**
 * A catalogue texture (decor) of a texture combination.
 */
public class Texture {

	public int id;
	public String code;
	public String label;
	public String image;

	public Texture() { }

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
