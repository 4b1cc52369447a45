package dressing.ui.exemples.tableaux;

import org.eclipse.swt.graphics.RGB;

/**
 * A person shown by the combo and cell modifier samples. The age range is an index into a list of
 * ranges; age range and shirt colour start at 0 and black.
 */
public class Person {
	private String name;
	private Boolean male;
	private Integer ageRange = 0;
	private RGB shirtColor = new RGB(0, 0, 0);

	public Person(String name, boolean male) {
		this.name = name;
		this.male = male;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean isMale() {
		return male;
	}

	public void setMale(Boolean male) {
		this.male = male;
	}

	public Integer getAgeRange() {
		return ageRange;
	}

	public void setAgeRange(Integer ageRange) {
		this.ageRange = ageRange;
	}

	public RGB getShirtColor() {
		return shirtColor;
	}

	public void setShirtColor(RGB shirtColor) {
		this.shirtColor = shirtColor;
	}
}
