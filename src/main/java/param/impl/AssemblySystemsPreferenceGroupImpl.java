/*
 * Implements a design's preference group, one list of assembly system preferences read through the
 * inherited get.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.AssemblySystemsPreference;
import param.AssemblySystemsPreferenceGroup;

public class AssemblySystemsPreferenceGroupImpl extends ParamEObjectImpl implements AssemblySystemsPreferenceGroup {
	public EList<AssemblySystemsPreference> getPreferences() { return get("preferences"); }
}
