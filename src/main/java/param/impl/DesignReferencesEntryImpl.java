/*
 * Typed accessors for one entry that pairs a MechanicDesign with a DirectionDelimiterMap.
 * DesignReferencesMapImpl scans a list of these entries to find one.
 */
package param.impl;

import param.DesignReferencesEntry;
import param.DirectionDelimiterMap;
import param.MechanicDesign;

public class DesignReferencesEntryImpl extends ParamEObjectImpl implements DesignReferencesEntry {
	public MechanicDesign getDesign() { return get("design"); }
	public void setDesign(MechanicDesign value) { set("design", value); }
	public DirectionDelimiterMap getValue() { return get("value"); }
	public void setValue(DirectionDelimiterMap value) { set("value", value); }
}
