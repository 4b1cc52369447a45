/*
 * Describes one drilled hole by name, UUID, direction and position, with string expressions for
 * whether it exists and for its diameter and depth. Three more expressions cover an opposite side:
 * whether it is present, its diameter and its depth. Every accessor reads or writes its value by
 * feature name through the inherited get and set.
 */
package param.impl;

import param.PositionExpression;
import java.util.UUID;
import param.Direction;
import param.UsinageTrou;

public class UsinageTrouImpl extends ParamEObjectImpl implements UsinageTrou {
	public String getName() { return get("name"); }
	public void setName(String value) { set("name", value); }
	public Direction getDirection() { return get("direction"); }
	public void setDirection(Direction value) { set("direction", value); }
	public UUID getId() { return get("id"); }
	public void setId(UUID value) { set("id", value); }
	/**
	 * A stored boolean under its own feature name, apart from the string hasOppositeExpression
	 * below; setting one leaves the other as it was.
	 */
	public boolean isHaveopposite() { return get("haveopposite"); }
	public void setHaveopposite(boolean value) { set("haveopposite", value); }
	public PositionExpression getPosition() { return get("position"); }
	public void setPosition(PositionExpression value) { set("position", value); }
	/**
	 * Expressions are kept as raw strings, and nothing in this class parses or evaluates them.
	 */
	public String getExistExpression() { return get("existExpression"); }
	public void setExistExpression(String value) { set("existExpression", value); }
	public String getDiameterExpression() { return get("diameterExpression"); }
	public void setDiameterExpression(String value) { set("diameterExpression", value); }
	public String getDepthExpression() { return get("depthExpression"); }
	public void setDepthExpression(String value) { set("depthExpression", value); }
	/**
	 * Diameter and depth of the opposite side, kept apart from the main diameter and depth above.
	 */
	public String getOppositeDiameterExpression() { return get("oppositeDiameterExpression"); }
	public void setOppositeDiameterExpression(String value) { set("oppositeDiameterExpression", value); }
	public String getOppositeDepthExpression() { return get("oppositeDepthExpression"); }
	public void setOppositeDepthExpression(String value) { set("oppositeDepthExpression", value); }
	public String getHasOppositeExpression() { return get("hasOppositeExpression"); }
	public void setHasOppositeExpression(String value) { set("hasOppositeExpression", value); }
}
