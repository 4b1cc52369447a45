package param.cam;

import org.eclipse.emf.ecore.EObject;

/** A machine head. */
public interface MachineHead extends EObject {
}
