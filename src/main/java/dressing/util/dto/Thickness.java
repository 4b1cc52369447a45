package dressing.util.dto;

/**
 * A catalogue board thickness of a texture combination.
 */
public class Thickness {

	public int id;
	public double value;

	public Thickness() { }

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

}
