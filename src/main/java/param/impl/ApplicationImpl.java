/*
 * Implements the application root with three contained groups: dynamic types, assembly families
 * and assembly system clusters. Each getter and its setter pass the same feature name to the
 * inherited get and set, so renaming a key means changing both.
 */
package param.impl;

import param.Application;
import param.AssemblyFamilyGroup;
import param.AssemblySystemClusterGroup;
import param.TypeDefGroup;

public class ApplicationImpl extends ParamEObjectImpl implements Application {
	public TypeDefGroup getTypes() { return get("types"); }
	public void setTypes(TypeDefGroup value) { set("types", value); }
	public AssemblyFamilyGroup getAssemblyFamilyGroup() { return get("assemblyFamilyGroup"); }
	public void setAssemblyFamilyGroup(AssemblyFamilyGroup value) { set("assemblyFamilyGroup", value); }
	public AssemblySystemClusterGroup getAssemblySystems() { return get("assemblySystems"); }
	public void setAssemblySystems(AssemblySystemClusterGroup value) { set("assemblySystems", value); }
}
