/*
 * Holds the delimiter creator entries as one list without a setter.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.DelimiterCreatorsEntry;
import param.DelimiterCreatorsMap;

public class DelimiterCreatorsMapImpl extends ParamEObjectImpl implements DelimiterCreatorsMap {
	public EList<DelimiterCreatorsEntry> getEntries() { return get("entries"); }
}
