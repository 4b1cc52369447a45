/*
 * Besides a name, public and changeable flags and a preview path, it refers to the MechanicDesign
 * it places and to an OptionGroup. Accessoires and quincailleries each come as two groups, one of
 * each pair named with an Instance prefix, and each group is read and replaced through its own
 * getter and setter.
 */
package param;

import org.eclipse.emf.ecore.EObject;

/** A design placed with its own settings: legacy article lists, or overrides and additions of the design's articles. */
public interface DesignInstance extends EObject {
	String getName();
	void setName(String value);
	boolean isPublic();
	void setPublic(boolean value);
	boolean isChangeable();
	void setChangeable(boolean value);
	String getPerviewPath();
	void setPerviewPath(String value);
	MechanicDesign getDesign();
	void setDesign(MechanicDesign value);
	OptionGroup getOptions();
	void setOptions(OptionGroup value);
	AccessoireInstanceGroup getAccessoires();
	void setAccessoires(AccessoireInstanceGroup value);
	AccessoireInstanceGroup getInstanceAccessoires();
	void setInstanceAccessoires(AccessoireInstanceGroup value);
	QuincaillerieInstanceGroup getQuincailleries();
	void setQuincailleries(QuincaillerieInstanceGroup value);
	QuincaillerieInstanceGroup getInstanceQuincailleries();
	void setInstanceQuincailleries(QuincaillerieInstanceGroup value);
}
