/*
 * Implements an assembly system with a main and a secondary Assembly, a min and max range, and
 * counts of groups and of assemblies per group. It also holds an entraxe, a multiplier, a
 * calculation method and two retrait values. Container groups, containers and a public parameter
 * group complete it. All values are stored through the inherited keyed get and set, and nothing in
 * this class relates the numeric settings to the two lists.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.Assembly;
import param.AssemblyContainer;
import param.AssemblyContainerGroup;
import param.AssemblySystem;
import param.AssemblySystemCalculMethod;
import param.PublicParamGroup;

public class AssemblySystemImpl extends ParamEObjectImpl implements AssemblySystem {
	public String getName() { return get("name"); }
	public void setName(String value) { set("name", value); }
	public Assembly getMainAssembly() { return get("mainAssembly"); }
	public void setMainAssembly(Assembly value) { set("mainAssembly", value); }
	public Assembly getSecondaryAssembly() { return get("secondaryAssembly"); }
	public void setSecondaryAssembly(Assembly value) { set("secondaryAssembly", value); }
	public double getMinRange() { return get("minRange"); }
	public void setMinRange(double value) { set("minRange", value); }
	public double getMaxRange() { return get("maxRange"); }
	public void setMaxRange(double value) { set("maxRange", value); }
	public int getNumberOfGroups() { return get("numberOfGroups"); }
	public void setNumberOfGroups(int value) { set("numberOfGroups", value); }
	public int getAssembliesPerGroup() { return get("assembliesPerGroup"); }
	public void setAssembliesPerGroup(int value) { set("assembliesPerGroup", value); }
	public double getEntraxe() { return get("entraxe"); }
	public void setEntraxe(double value) { set("entraxe", value); }
	public double getMultiplier() { return get("multiplier"); }
	public void setMultiplier(double value) { set("multiplier", value); }
	public AssemblySystemCalculMethod getCalculMethod() { return get("calculMethod"); }
	public void setCalculMethod(AssemblySystemCalculMethod value) { set("calculMethod", value); }
	public double getRetrait1() { return get("retrait1"); }
	public void setRetrait1(double value) { set("retrait1", value); }
	public double getRetrait2() { return get("retrait2"); }
	public void setRetrait2(double value) { set("retrait2", value); }
	/**
	 * Container groups and the flat assemblies list are separate lists, each read only through
	 * get, with no setter.
	 */
	public EList<AssemblyContainerGroup> getGroups() { return get("groups"); }
	public EList<AssemblyContainer> getAssemblies() { return get("assemblies"); }
	/**
	 * Its own public parameter group, of the same type MechanicDesign and UsinageNode use.
	 */
	public PublicParamGroup getPublicparamgroup() { return get("publicparamgroup"); }
	public void setPublicparamgroup(PublicParamGroup value) { set("publicparamgroup", value); }
}
