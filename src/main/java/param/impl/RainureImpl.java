/*
 * Describes one groove by a name and a UUID, plus a position and a size that are both three-axis
 * expressions. It also keeps an isparentcontainement flag and an exist expression as a plain
 * string. Every accessor reads or writes its value by feature name through the inherited get and
 * set.
 */
package param.impl;

import param.PositionExpression;
import java.util.UUID;
import param.Rainure;

public class RainureImpl extends ParamEObjectImpl implements Rainure {
	public String getName() { return get("name"); }
	public void setName(String value) { set("name", value); }
	public UUID getId() { return get("id"); }
	public void setId(UUID value) { set("id", value); }
	public boolean isIsparentcontainement() { return get("isparentcontainement"); }
	public void setIsparentcontainement(boolean value) { set("isparentcontainement", value); }
	public PositionExpression getPosition() { return get("position"); }
	public void setPosition(PositionExpression value) { set("position", value); }
	public PositionExpression getSize() { return get("size"); }
	public void setSize(PositionExpression value) { set("size", value); }
	public String getExistExpression() { return get("existExpression"); }
	public void setExistExpression(String value) { set("existExpression", value); }
}
