/*
 * Carries five values: a count, a type, a source, a support name and a support id. It has a
 * no-argument constructor and a getter and setter for each value. The boxed Long fields stay null,
 * not zero, until they are set.
 */
package dressing.util.dto;

public class TextureComboView {
	
	public Long comboCount; 
	public String comboType; 
	public String comboSource; 
	public String comboSupport;
	public Long comboSupportId; 
	
	public TextureComboView() { }
	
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
	
	public String getComboSupport() {
		return comboSupport;
	}
	
	public void setComboSupport(String comboSupport) {
		this.comboSupport = comboSupport;
	}
	
	public Long getComboSupportId() {
		return comboSupportId;
	}
	
	public void setComboSupportId(Long comboSupportId) {
		this.comboSupportId = comboSupportId;
	}
	
}
