/*
 * Adds to the GestionElementImpl properties a default Y position kept as a string and a machining
 * node.
 */
package param.impl;

import param.Assembly;
import param.UsinageNode;

public class AssemblyImpl extends GestionElementImpl implements Assembly {
	public String getDefaultPosY() { return get("defaultPosY"); }
	public void setDefaultPosY(String value) { set("defaultPosY", value); }
	public UsinageNode getUsinage() { return get("usinage"); }
	public void setUsinage(UsinageNode value) { set("usinage", value); }
}
