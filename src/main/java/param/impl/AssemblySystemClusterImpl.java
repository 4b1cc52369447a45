/*
 * A GestionElementImpl that also lists the assembly systems making up the cluster.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.AssemblySystem;
import param.AssemblySystemCluster;

public class AssemblySystemClusterImpl extends GestionElementImpl implements AssemblySystemCluster {
	public EList<AssemblySystem> getAssemblySystems() { return get("assemblySystems"); }
}
