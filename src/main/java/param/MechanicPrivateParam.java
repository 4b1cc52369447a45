package param;

import org.eclipse.emf.ecore.EObject;

/** A private design parameter. */
public interface MechanicPrivateParam extends EObject {
}
