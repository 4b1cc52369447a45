/*
 * Typed accessors for one entry that pairs a Direction with a Delimeter. These entries make up the
 * entries list of DirectionDelimiterMapImpl.
 */
package param.impl;

import param.Delimeter;
import param.Direction;
import param.DirectionDelimiterEntry;

public class DirectionDelimiterEntryImpl extends ParamEObjectImpl implements DirectionDelimiterEntry {
	public Direction getDirection() { return get("direction"); }
	public void setDirection(Direction value) { set("direction", value); }
	public Delimeter getDelimiter() { return get("delimiter"); }
	public void setDelimiter(Delimeter value) { set("delimiter", value); }
}
