/*
 * Holds its text in one string property, read and set through getExpression and setExpression.
 */
package param;

import org.eclipse.emf.ecore.EObject;

/** A formula text. */
public interface Expression extends EObject {
	String getExpression();
	void setExpression(String value);
}
