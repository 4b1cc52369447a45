/*
 * Named, optionally public group of mechanic designs and their design instances. Both lists are
 * returned live with no setter, so members are added on the lists themselves.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.DesignInstance;
import param.MechanicDesign;
import param.MechanicDesignGroup;

public class MechanicDesignGroupImpl extends ParamEObjectImpl implements MechanicDesignGroup {
	public String getName() { return get("name"); }
	public void setName(String value) { set("name", value); }
	public boolean isPublic() { return get("public"); }
	public void setPublic(boolean value) { set("public", value); }
	/**
	 * The feature is spelled "perviewPath", and the string must stay as in the .ecore.
	 */
	public String getPerviewPath() { return get("perviewPath"); }
	public void setPerviewPath(String value) { set("perviewPath", value); }
	public EList<MechanicDesign> getMechanicdesign() { return get("mechanicdesign"); }
	public EList<DesignInstance> getDesignsintances() { return get("designsintances"); }
}
