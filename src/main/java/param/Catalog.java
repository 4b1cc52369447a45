/*
 * Declares a name, an owner, a preview image path and the list of MechanicDesignGroup categories
 * as EMF properties.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** Root of a user catalogue. */
public interface Catalog extends EObject {
	String getName();
	void setName(String value);
	String getOwner();
	void setOwner(String value);
	EList<MechanicDesignGroup> getCategorie();
	String getPerviewPath();
	void setPerviewPath(String value);
}
