/*
 * Holds the direction-to-delimiter entries as a live list with no setter.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.DirectionDelimiterEntry;
import param.DirectionDelimiterMap;

public class DirectionDelimiterMapImpl extends ParamEObjectImpl implements DirectionDelimiterMap {
	public EList<DirectionDelimiterEntry> getEntries() { return get("entries"); }
}
