/*
 * Typed accessors for one option of a design: names, a preview path, and a public parameter group
 * that MechanicDesignImpl.injectOption reads. It also holds accessoire and quincaillerie groups in
 * two forms each. getDesign is derived from containment rather than stored.
 */
package param.impl;

import org.eclipse.emf.ecore.EObject;

import param.AccessoireInstanceGroup;
import param.MechanicDesign;
import param.Option;
import param.PublicParamGroup;
import param.QuincaillerieInstanceGroup;

public class OptionImpl extends ParamEObjectImpl implements Option {
	/**
	 * Goes two containment steps up, to the option's direct container and then that container's
	 * container. It returns the second object only when it is a MechanicDesign, which includes a
	 * MechanicDressingImpl. An option with no container, or one held elsewhere, gives null.
	 */
	public MechanicDesign getDesign() {
		EObject group = eContainer();
		return group != null && group.eContainer() instanceof MechanicDesign ? (MechanicDesign) group.eContainer() : null;
	}

	public String getName() { return get("name"); }
	public void setName(String value) { set("name", value); }
	public String getLabel() { return get("label"); }
	public void setLabel(String value) { set("label", value); }
	public String getPreviewImagePath() { return get("previewImagePath"); }
	public void setPreviewImagePath(String value) { set("previewImagePath", value); }
	public PublicParamGroup getPublicparamgroup() { return get("publicparamgroup"); }
	public void setPublicparamgroup(PublicParamGroup value) { set("publicparamgroup", value); }
	public AccessoireInstanceGroup getAccessoires() { return get("accessoires"); }
	public void setAccessoires(AccessoireInstanceGroup value) { set("accessoires", value); }
	/**
	 * The instance groups are features separate from accessoires and quincailleries; nothing here
	 * copies between them.
	 */
	public AccessoireInstanceGroup getInstanceAccessoires() { return get("instanceAccessoires"); }
	public void setInstanceAccessoires(AccessoireInstanceGroup value) { set("instanceAccessoires", value); }
	public QuincaillerieInstanceGroup getQuincailleries() { return get("quincailleries"); }
	public void setQuincailleries(QuincaillerieInstanceGroup value) { set("quincailleries", value); }
	public QuincaillerieInstanceGroup getInstanceQuincailleries() { return get("instanceQuincailleries"); }
	public void setInstanceQuincailleries(QuincaillerieInstanceGroup value) { set("instanceQuincailleries", value); }
}
