/*
 * Plain data holder pairing a count with a type and a source, each a public field with its getter
 * and setter.
 */
package dressing.util.dto;

/**
 * Count of the catalogue accessories of one type and source, like TextureComboView.
 */
public class AccessoryComboView {

	/**
	 * A boxed Long, so the count stays null, not zero, until it is set.
	 */
	public Long comboCount;
	public String comboType;
	public String comboSource;

	public AccessoryComboView() { }

	public Long getComboCount() {
		return comboCount;
	}

	public void setComboCount(Long comboCount) {
		this.comboCount = comboCount;
	}

	public String getComboType() {
		return comboType;
	}

	public void setComboType(String comboType) {
		this.comboType = comboType;
	}

	public String getComboSource() {
		return comboSource;
	}

	public void setComboSource(String comboSource) {
		this.comboSource = comboSource;
	}

}
