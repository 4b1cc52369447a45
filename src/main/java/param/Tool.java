/*
 * Declares a machine tool that carries only a code string.
 */
package param;

import org.eclipse.emf.ecore.EObject;

/** A machine tool. */
public interface Tool extends EObject {
	String getCode();
	void setCode(String value);
}
