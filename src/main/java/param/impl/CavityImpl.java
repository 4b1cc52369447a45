package param.impl;

import java.util.UUID;
import param.Cavity;

public class CavityImpl extends ParamEObjectImpl implements Cavity {
	public String getName() { return get("name"); }
	public void setName(String value) { set("name", value); }
	public UUID getId() { return get("id"); }
	public void setId(UUID value) { set("id", value); }
}
