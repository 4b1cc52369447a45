/*
 * Typed accessors for one public parameter of a design. It holds a key, a default value, a type
 * definition and chosen element, a user label, a description, layout column spans, a changeable
 * flag and a ParamFamily. MechanicDesignImpl.getPublicParam finds a parameter by key, and
 * injectOption overwrites its defaultvalue and typedefelement from an option.
 */
package param.impl;

import param.MechanicPublicParam;
import param.ParamFamily;
import param.TypeDef;
import param.TypeDefElement;

public class MechanicPublicParamImpl extends ParamEObjectImpl implements MechanicPublicParam {
	public String getKey() { return get("key"); }
	public void setKey(String value) { set("key", value); }
	public String getDefaultvalue() { return get("defaultvalue"); }
	public void setDefaultvalue(String value) { set("defaultvalue", value); }
	public TypeDef getTypedef() { return get("typedef"); }
	public void setTypedef(TypeDef value) { set("typedef", value); }
	public TypeDefElement getTypedefelement() { return get("typedefelement"); }
	public void setTypedefelement(TypeDefElement value) { set("typedefelement", value); }
	public String getUserlabel() { return get("userlabel"); }
	public void setUserlabel(String value) { set("userlabel", value); }
	public String getDescription() { return get("description"); }
	public void setDescription(String value) { set("description", value); }
	/**
	 * The int getters unbox the stored Integer. The underscores in "ui_colspan" and
	 * "ui_labelColspan" are part of the feature names.
	 */
	public int getUi_colspan() { return get("ui_colspan"); }
	public void setUi_colspan(int value) { set("ui_colspan", value); }
	public int getUi_labelColspan() { return get("ui_labelColspan"); }
	public void setUi_labelColspan(int value) { set("ui_labelColspan", value); }
	public boolean isChangeable() { return get("changeable"); }
	public void setChangeable(boolean value) { set("changeable", value); }
	public ParamFamily getFamily() { return get("family"); }
	public void setFamily(ParamFamily value) { set("family", value); }
}
