/*
 * Holds the delimiter constraint entries as one list, read through get with no setter.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.DelimiterConstraintsEntry;
import param.DelimiterConstraintsMap;

public class DelimiterConstraintsMapImpl extends ParamEObjectImpl implements DelimiterConstraintsMap {
	public EList<DelimiterConstraintsEntry> getEntries() { return get("entries"); }
}
