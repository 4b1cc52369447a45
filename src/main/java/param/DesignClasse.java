package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** A design class of a library, such as "Cuisine". */
public interface DesignClasse extends EObject {
	String getName();
	void setName(String value);
	EList<MechanicDesignGroup> getCategorie();
	String getPerviewPath();
	void setPerviewPath(String value);
}
