/*
 * Holds a list of AssemblyContainer objects, a distance value and a distanceAuto flag.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface AssemblyContainerGroup extends EObject {
	EList<AssemblyContainer> getAssemblies();
	boolean isDistanceAuto();
	void setDistanceAuto(boolean value);
	double getDistance();
	void setDistance(double value);
}
