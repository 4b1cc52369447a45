/*
 * Holds one assembly systems preference with the mechanic design it belongs to and an inherited
 * flag, as a mutable row object for display. The constructor sets all three fields, and each field
 * has a plain getter and setter.
 */
package dressing.ui.Assemblage;

import param.AssemblySystemsPreference;
import param.MechanicDesign;

public class PreferenceDisplayModel {
	private AssemblySystemsPreference pref;
	private boolean inherited;
	private MechanicDesign design;
	public PreferenceDisplayModel(MechanicDesign design,AssemblySystemsPreference pref, boolean inherited) {
		super();
		this.pref = pref;
		this.inherited = inherited;
		this.design=design;
	}
	public AssemblySystemsPreference getPref() {
		return pref;
	}
	public void setPref(AssemblySystemsPreference pref) {
		this.pref = pref;
	}
	public boolean isInherited() {
		return inherited;
	}
	public void setInherited(boolean inherited) {
		this.inherited = inherited;
	}
	public MechanicDesign getDesign() {
		return design;
	}
	public void setDesign(MechanicDesign design) {
		this.design = design;
	}
	

}
