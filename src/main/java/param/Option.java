package param;

import org.eclipse.emf.ecore.EObject;

/** A variant of the design that holds its option group: parameter values and articles. */
public interface Option extends EObject {
	/** The design whose option group holds this option. */
	MechanicDesign getDesign();
	String getName();
	void setName(String value);
	String getLabel();
	void setLabel(String value);
	String getPreviewImagePath();
	void setPreviewImagePath(String value);
	PublicParamGroup getPublicparamgroup();
	void setPublicparamgroup(PublicParamGroup value);
	AccessoireInstanceGroup getAccessoires();
	void setAccessoires(AccessoireInstanceGroup value);
	AccessoireInstanceGroup getInstanceAccessoires();
	void setInstanceAccessoires(AccessoireInstanceGroup value);
	QuincaillerieInstanceGroup getQuincailleries();
	void setQuincailleries(QuincaillerieInstanceGroup value);
	QuincaillerieInstanceGroup getInstanceQuincailleries();
	void setInstanceQuincailleries(QuincaillerieInstanceGroup value);
}
