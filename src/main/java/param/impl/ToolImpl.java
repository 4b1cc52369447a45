/*
 * A tool known only by a code string, read and written by feature name.
 */
package param.impl;

import param.Tool;

public class ToolImpl extends ParamEObjectImpl implements Tool {
	public String getCode() { return get("code"); }
	public void setCode(String value) { set("code", value); }
}
