/*
 * Holds Delimeter objects; a design keeps two such groups, result and inner.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.Delimeter;
import param.DelimeterGroup;

public class DelimeterGroupImpl extends ParamEObjectImpl implements DelimeterGroup {
	public EList<Delimeter> getDelimeters() { return get("delimeters"); }
}
