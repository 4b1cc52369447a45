/*
 * Implements the application's cluster group, a single list of assembly system clusters without a
 * setter.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.AssemblySystemCluster;
import param.AssemblySystemClusterGroup;

public class AssemblySystemClusterGroupImpl extends ParamEObjectImpl implements AssemblySystemClusterGroup {
	public EList<AssemblySystemCluster> getAssemblyClusters() { return get("assemblyClusters"); }
}
