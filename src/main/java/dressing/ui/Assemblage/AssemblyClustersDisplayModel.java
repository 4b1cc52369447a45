/*
 * Holds one assembly system cluster with the mechanic design it belongs to and a global flag, as a
 * mutable row object for display. The constructor sets all three fields, and each field has a
 * plain getter and setter.
 */
package dressing.ui.Assemblage;

import param.AssemblySystemCluster;
import param.MechanicDesign;

public class AssemblyClustersDisplayModel {
	private AssemblySystemCluster cluster;
	private boolean global;
	private MechanicDesign design;
	public AssemblyClustersDisplayModel(MechanicDesign design,AssemblySystemCluster cluster, boolean global) {
		super();
		this.cluster = cluster;
		this.global = global;
		this.design=design;
	}
	public AssemblySystemCluster getCluster() {
		return cluster;
	}
	public void setCluster(AssemblySystemCluster cluster) {
		this.cluster = cluster;
	}
	public boolean isGlobal() {
		return global;
	}
	public void setGlobal(boolean global) {
		this.global = global;
	}
	public MechanicDesign getDesign() {
		return design;
	}
	public void setDesign(MechanicDesign design) {
		this.design = design;
	}
	

}
