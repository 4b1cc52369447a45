/*
 * Plain data holder for one accessory: its number, reference, label, price and image, each a
 * public field with a matching getter and setter.
 */
package dressing.util.dto;

/**
 * A catalogue accessory, as a list of AccessoryResponse holds it.
 */
public class Accessory {

	public int id;
	public String reference;
	public String label;
	public double price;
	public String image;

	/**
	 * Leaves id and price at zero and the strings null until they are set.
	 */
	public Accessory() { }

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
