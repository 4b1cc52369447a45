/*
 * Holds one texture combination: an id, the Texture, Support, Thickness and WoodDimension objects
 * it joins, and a label. The fields are public and also have plain getters and setters, so both
 * ways read and write the same value; setters store what they are given without checks.
 */
package dressing.util.dto;

public class TextureCombination {

	public int id;
	public Texture texture;
	public Support support;
	public Thickness thickness;
	public WoodDimension woodDimension;
	public String label;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Texture getTexture() {
		return texture;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	public Support getSupport() {
		return support;
	}

	public void setSupport(Support support) {
		this.support = support;
	}

	public Thickness getThickness() {
		return thickness;
	}

	public void setThickness(Thickness thickness) {
		this.thickness = thickness;
	}

	public WoodDimension getWoodDimension() {
		return woodDimension;
	}

	public void setWoodDimension(WoodDimension woodDimension) {
		this.woodDimension = woodDimension;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
