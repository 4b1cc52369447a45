/*
 * An EMF object holding the list of DesignClasse entries.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface DesignClassGroup extends EObject {
	EList<DesignClasse> getDesignClasse();
}
