package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** A family of designs and of placed design instances. */
public interface MechanicDesignGroup extends EObject {
	String getName();
	void setName(String value);
	boolean isPublic();
	void setPublic(boolean value);
	String getPerviewPath();
	void setPerviewPath(String value);
	EList<MechanicDesign> getMechanicdesign();
	EList<DesignInstance> getDesignsintances();
}
