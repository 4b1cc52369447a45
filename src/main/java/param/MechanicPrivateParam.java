/*
 * Declares a private parameter: a key paired with an expression string.
 */
package param;

import org.eclipse.emf.ecore.EObject;

/** A private design parameter. */
public interface MechanicPrivateParam extends EObject {
	String getKey();
	void setKey(String value);
	String getExpression();
	void setExpression(String value);
}
