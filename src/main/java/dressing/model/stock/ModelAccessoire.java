package dressing.model.stock;

import param.AccessoireInstance;

/**
 * An accessory of a built design with its evaluated quantity.
 */
public class ModelAccessoire {

	private final AccessoireInstance accessoire;
	private final double number;

	public ModelAccessoire(AccessoireInstance accessoire, double number) {
		this.accessoire = accessoire;
		this.number = number;
	}

	public AccessoireInstance getAccessoire() {
		return accessoire;
	}

	public double getNumber() {
		return number;
	}
}
