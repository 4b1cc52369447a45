/*
 * One constraints entry, pointing at a single Delimeter through the inherited keyed get and set.
 */
package param.impl;

import param.Delimeter;
import param.DelimiterConstraintsEntry;

public class DelimiterConstraintsEntryImpl extends ParamEObjectImpl implements DelimiterConstraintsEntry {
	public Delimeter getDelimiter() { return get("delimiter"); }
	public void setDelimiter(Delimeter value) { set("delimiter", value); }
}
