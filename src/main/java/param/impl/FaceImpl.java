/*
 * Typed accessors for a face: its machine side, an existence expression, an importMethod flag, its
 * AssemblySystemCluster and AssembyFamily, and one Direction per axis. Each value lives in EMF's
 * reflective storage under the quoted feature name. A setter goes through eSet, so it also
 * notifies adapters and any PropertyChangeListener.
 */
package param.impl;

import param.AssemblySystemCluster;
import param.AssembyFamily;
import param.Direction;
import param.Face;
import param.cam.MachineSides;

public class FaceImpl extends ParamEObjectImpl implements Face {
	public MachineSides getSide() { return get("side"); }
	public void setSide(MachineSides value) { set("side", value); }
	/**
	 * The stored Boolean is unboxed into the primitive return.
	 */
	public boolean isImportMethod() { return get("importMethod"); }
	public void setImportMethod(boolean value) { set("importMethod", value); }
	public String getExistExpression() { return get("existExpression"); }
	public void setExistExpression(String value) { set("existExpression", value); }
	public AssemblySystemCluster getAssemblySystem() { return get("assemblySystem"); }
	public void setAssemblySystem(AssemblySystemCluster value) { set("assemblySystem", value); }
	public AssembyFamily getFamily() { return get("family"); }
	public void setFamily(AssembyFamily value) { set("family", value); }
	/**
	 * The three axes use the separate features "direction_X", "direction_Y" and "direction_Z".
	 * Each string must match its .ecore name exactly.
	 */
	public Direction getDirection_X() { return get("direction_X"); }
	public void setDirection_X(Direction value) { set("direction_X", value); }
	public Direction getDirection_Y() { return get("direction_Y"); }
	public void setDirection_Y(Direction value) { set("direction_Y", value); }
	public Direction getDirection_Z() { return get("direction_Z"); }
	public void setDirection_Z(Direction value) { set("direction_Z", value); }
}
