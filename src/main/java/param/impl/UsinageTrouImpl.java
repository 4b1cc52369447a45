package param.impl;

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
	public boolean isHaveopposite() { return get("haveopposite"); }
	public void setHaveopposite(boolean value) { set("haveopposite", value); }
}
