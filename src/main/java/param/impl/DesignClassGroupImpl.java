/*
 * Holds the DesignClasse list that ModelRoot reaches through its classes property.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.DesignClassGroup;
import param.DesignClasse;

public class DesignClassGroupImpl extends ParamEObjectImpl implements DesignClassGroup {
	public EList<DesignClasse> getDesignClasse() { return get("designClasse"); }
}
