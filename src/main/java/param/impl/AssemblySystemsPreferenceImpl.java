/*
 * Links an assembly system cluster to a machine side: faceSide names one MachineSides value and
 * allSides is a separate flag. The getter named getAssemblySystem returns a cluster, not a single
 * AssemblySystem.
 */
package param.impl;

import param.AssemblySystemCluster;
import param.AssemblySystemsPreference;
import param.cam.MachineSides;

public class AssemblySystemsPreferenceImpl extends ParamEObjectImpl implements AssemblySystemsPreference {
	public MachineSides getFaceSide() { return get("faceSide"); }
	public void setFaceSide(MachineSides value) { set("faceSide", value); }
	public boolean isAllSides() { return get("allSides"); }
	public void setAllSides(boolean value) { set("allSides", value); }
	public AssemblySystemCluster getAssemblySystem() { return get("assemblySystem"); }
	public void setAssemblySystem(AssemblySystemCluster value) { set("assemblySystem", value); }
}
