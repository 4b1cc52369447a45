/*
 * One element of a TypeDef, found by its key through TypeDef.getElement.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface TypeDefElement extends EObject {
	String getKey();
	void setKey(String value);
	String getName();
	void setName(String value);
}
