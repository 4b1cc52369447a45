/*
 * One entry of the axis delimiter map, holding its list of Delimeter objects.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.AxisDelimitersEntry;
import param.Delimeter;

public class AxisDelimitersEntryImpl extends ParamEObjectImpl implements AxisDelimitersEntry {
	public EList<Delimeter> getDelimiters() { return get("delimiters"); }
}
