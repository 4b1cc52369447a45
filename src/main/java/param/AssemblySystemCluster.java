/*
 * A named library entry grouping a list of AssemblySystem objects.
 */
package param;

import org.eclipse.emf.common.util.EList;

public interface AssemblySystemCluster extends GestionElement {
	EList<AssemblySystem> getAssemblySystems();
}
