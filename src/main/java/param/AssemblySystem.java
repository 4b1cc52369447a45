/*
 * Declares the EMF properties of an assembly system: a name, a main and a secondary Assembly, the
 * length range, the number of groups and of assemblies per group, and an entraxe. A multiplier
 * goes with the AssemblySystemCalculMethod, and there are two retrait values and a
 * PublicParamGroup. getGroups and getAssemblies are separate lists, the second holding the
 * containers of all groups together.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** How assemblies are laid out along an edge whose length is in [minRange, maxRange); assemblies lists the containers of all groups. */
public interface AssemblySystem extends EObject {
	String getName();
	void setName(String value);
	Assembly getMainAssembly();
	void setMainAssembly(Assembly value);
	Assembly getSecondaryAssembly();
	void setSecondaryAssembly(Assembly value);
	double getMinRange();
	void setMinRange(double value);
	double getMaxRange();
	void setMaxRange(double value);
	int getNumberOfGroups();
	void setNumberOfGroups(int value);
	int getAssembliesPerGroup();
	void setAssembliesPerGroup(int value);
	double getEntraxe();
	void setEntraxe(double value);
	double getMultiplier();
	void setMultiplier(double value);
	AssemblySystemCalculMethod getCalculMethod();
	void setCalculMethod(AssemblySystemCalculMethod value);
	double getRetrait1();
	void setRetrait1(double value);
	double getRetrait2();
	void setRetrait2(double value);
	EList<AssemblyContainerGroup> getGroups();
	EList<AssemblyContainer> getAssemblies();
	PublicParamGroup getPublicparamgroup();
	void setPublicparamgroup(PublicParamGroup value);
}
