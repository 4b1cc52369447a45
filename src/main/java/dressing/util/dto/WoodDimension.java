/*
 * Carries one catalogue board size as public fields with getters and setters; nothing checks
 * length or width, and the no-argument constructor leaves id, length and width zero.
 */
package dressing.util.dto;

/**
 * A catalogue board size of a texture combination.
 */
public class WoodDimension {

	public int id;
	public double length;
	public double width;

	public WoodDimension() { }

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getLength() {
		return length;
	}

	public void setLength(double length) {
		this.length = length;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

}
