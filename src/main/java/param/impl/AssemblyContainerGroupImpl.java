/*
 * Implements a group of assembly containers with a distance and a distanceAuto flag beside it; the
 * list has no setter and is reached through the inherited keyed get.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.AssemblyContainer;
import param.AssemblyContainerGroup;

public class AssemblyContainerGroupImpl extends ParamEObjectImpl implements AssemblyContainerGroup {
	public EList<AssemblyContainer> getAssemblies() { return get("assemblies"); }
	public boolean isDistanceAuto() { return get("distanceAuto"); }
	public void setDistanceAuto(boolean value) { set("distanceAuto", value); }
	public double getDistance() { return get("distance"); }
	public void setDistance(double value) { set("distance", value); }
}
