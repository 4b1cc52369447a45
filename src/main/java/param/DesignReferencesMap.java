package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface DesignReferencesMap extends EObject {
	EList<DesignReferencesEntry> getEntries();
	/** The value of the entry of that design, or null. */
	DirectionDelimiterMap get(MechanicDesign design);
}
