/*
 * Implements the family group as one list of AssembyFamily, read through the inherited keyed get.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.AssemblyFamilyGroup;
import param.AssembyFamily;

public class AssemblyFamilyGroupImpl extends ParamEObjectImpl implements AssemblyFamilyGroup {
	public EList<AssembyFamily> getFamilies() { return get("families"); }
}
