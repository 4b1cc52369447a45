/*
 * Holds a list of Chant objects under the key chant.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.Chant;
import param.ChantGroup;

public class ChantGroupImpl extends ParamEObjectImpl implements ChantGroup {
	public EList<Chant> getChant() { return get("chant"); }
}
