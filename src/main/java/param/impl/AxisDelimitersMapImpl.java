/*
 * Holds the axis delimiter entries as a plain list rather than a keyed map.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.AxisDelimitersEntry;
import param.AxisDelimitersMap;

public class AxisDelimitersMapImpl extends ParamEObjectImpl implements AxisDelimitersMap {
	public EList<AxisDelimitersEntry> getEntries() { return get("entries"); }
}
