/*
 * Implements a placed instance of a design: name, public and changeable flags, preview path, the
 * MechanicDesign it refers to and its own OptionGroup. Article lines come in two pairs of groups,
 * accessoires with instanceAccessoires and quincailleries with instanceQuincailleries, the same
 * four properties Option declares. All values go through the inherited get and set, and nothing
 * here copies options or articles from the referenced design.
 */
package param.impl;

import param.AccessoireInstanceGroup;
import param.DesignInstance;
import param.MechanicDesign;
import param.OptionGroup;
import param.QuincaillerieInstanceGroup;

public class DesignInstanceImpl extends ParamEObjectImpl implements DesignInstance {
	public String getName() { return get("name"); }
	public void setName(String value) { set("name", value); }
	public boolean isPublic() { return get("public"); }
	public void setPublic(boolean value) { set("public", value); }
	public boolean isChangeable() { return get("changeable"); }
	public void setChangeable(boolean value) { set("changeable", value); }
	public String getPerviewPath() { return get("perviewPath"); }
	public void setPerviewPath(String value) { set("perviewPath", value); }
	public MechanicDesign getDesign() { return get("design"); }
	public void setDesign(MechanicDesign value) { set("design", value); }
	/**
	 * The instance keeps its own option group next to the one of the referenced design.
	 */
	public OptionGroup getOptions() { return get("options"); }
	public void setOptions(OptionGroup value) { set("options", value); }
	public AccessoireInstanceGroup getAccessoires() { return get("accessoires"); }
	public void setAccessoires(AccessoireInstanceGroup value) { set("accessoires", value); }
	public AccessoireInstanceGroup getInstanceAccessoires() { return get("instanceAccessoires"); }
	public void setInstanceAccessoires(AccessoireInstanceGroup value) { set("instanceAccessoires", value); }
	public QuincaillerieInstanceGroup getQuincailleries() { return get("quincailleries"); }
	public void setQuincailleries(QuincaillerieInstanceGroup value) { set("quincailleries", value); }
	public QuincaillerieInstanceGroup getInstanceQuincailleries() { return get("instanceQuincailleries"); }
	public void setInstanceQuincailleries(QuincaillerieInstanceGroup value) { set("instanceQuincailleries", value); }
}
