package dressing.model.stock;

import param.QuincaillerieInstance;

/**
 * A hardware item of a built design with its evaluated quantity.
 */
public class ModelQuincaillerie {

	private final QuincaillerieInstance quincaillerie;
	private final double number;

	public ModelQuincaillerie(QuincaillerieInstance quincaillerie, double number) {
		this.quincaillerie = quincaillerie;
		this.number = number;
	}

	public QuincaillerieInstance getQuincaillerie() {
		return quincaillerie;
	}

	public double getNumber() {
		return number;
	}
}
