/*
 * Holds the chant settings of a design element for four sides: left, right, top and bottom. Each
 * side has three properties, an exist flag, a free flag and the Chant itself. All are stored
 * separately through the inherited get and set, so a side's Chant can be set while its exist flag
 * is false.
 */
package param.impl;

import param.Chant;
import param.DesignElementChantGroup;

public class DesignElementChantGroupImpl extends ParamEObjectImpl implements DesignElementChantGroup {
	public boolean isLeftExist() { return get("leftExist"); }
	public void setLeftExist(boolean value) { set("leftExist", value); }
	public boolean isRightExist() { return get("rightExist"); }
	public void setRightExist(boolean value) { set("rightExist", value); }
	public boolean isTopExist() { return get("topExist"); }
	public void setTopExist(boolean value) { set("topExist", value); }
	public boolean isBottomExist() { return get("bottomExist"); }
	public void setBottomExist(boolean value) { set("bottomExist", value); }
	public boolean isLeftFree() { return get("leftFree"); }
	public void setLeftFree(boolean value) { set("leftFree", value); }
	public boolean isRightFree() { return get("rightFree"); }
	public void setRightFree(boolean value) { set("rightFree", value); }
	public boolean isTopFree() { return get("topFree"); }
	public void setTopFree(boolean value) { set("topFree", value); }
	public boolean isBottomFree() { return get("bottomFree"); }
	public void setBottomFree(boolean value) { set("bottomFree", value); }
	/**
	 * The Chant references start here; setting one does not touch the exist or free flag of that
	 * side.
	 */
	public Chant getLeft() { return get("left"); }
	public void setLeft(Chant value) { set("left", value); }
	public Chant getRight() { return get("right"); }
	public void setRight(Chant value) { set("right", value); }
	public Chant getTop() { return get("top"); }
	public void setTop(Chant value) { set("top", value); }
	public Chant getBottom() { return get("bottom"); }
	public void setBottom(Chant value) { set("bottom", value); }
}
