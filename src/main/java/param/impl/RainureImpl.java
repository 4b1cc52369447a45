package param.impl;

import java.util.UUID;
import param.Rainure;

public class RainureImpl extends ParamEObjectImpl implements Rainure {
	public String getName() { return get("name"); }
	public void setName(String value) { set("name", value); }
	public UUID getId() { return get("id"); }
	public void setId(UUID value) { set("id", value); }
	public boolean isIsparentcontainement() { return get("isparentcontainement"); }
	public void setIsparentcontainement(boolean value) { set("isparentcontainement", value); }
}
