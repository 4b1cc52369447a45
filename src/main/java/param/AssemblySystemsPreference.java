/*
 * Pairs an AssemblySystemCluster with a machine side and an allSides flag, as EMF properties.
 */
package param;

import org.eclipse.emf.ecore.EObject;
import param.cam.MachineSides;

public interface AssemblySystemsPreference extends EObject {
	MachineSides getFaceSide();
	void setFaceSide(MachineSides value);
	boolean isAllSides();
	void setAllSides(boolean value);
	AssemblySystemCluster getAssemblySystem();
	void setAssemblySystem(AssemblySystemCluster value);
}
