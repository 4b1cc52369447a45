package dressing.util.dto;

/**
 * A catalogue support (board type) of a texture combination.
 */
public class Support {

	public int id;
	public String label;

	public Support() { }

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
