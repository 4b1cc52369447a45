/*
 * One creators entry, naming the MechanicDesign that acts as creator; it holds nothing else.
 */
package param.impl;

import param.DelimiterCreatorsEntry;
import param.MechanicDesign;

public class DelimiterCreatorsEntryImpl extends ParamEObjectImpl implements DelimiterCreatorsEntry {
	public MechanicDesign getCreator() { return get("creator"); }
	public void setCreator(MechanicDesign value) { set("creator", value); }
}
