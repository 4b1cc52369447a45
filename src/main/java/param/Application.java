/*
 * Holds three settings groups as EMF properties: type definitions, assembly families and assembly
 * system clusters.
 */
package param;

import org.eclipse.emf.ecore.EObject;

/** Root of the application settings file. */
public interface Application extends EObject {
	TypeDefGroup getTypes();
	void setTypes(TypeDefGroup value);
	AssemblyFamilyGroup getAssemblyFamilyGroup();
	void setAssemblyFamilyGroup(AssemblyFamilyGroup value);
	AssemblySystemClusterGroup getAssemblySystems();
	void setAssemblySystems(AssemblySystemClusterGroup value);
}
