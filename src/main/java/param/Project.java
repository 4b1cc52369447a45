package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** Root of the project.xml of a packed project. */
public interface Project extends EObject {
	EList<MechanicDesign> getDressings();
}
