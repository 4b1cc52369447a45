/*
 * An EMF object with a UUID and an existence formula text.
 */
package param;

import java.util.UUID;
import org.eclipse.emf.ecore.EObject;

public interface Delimeter extends EObject {
	UUID getId();
	void setId(UUID value);
	String getExistExpression();
	void setExistExpression(String value);
}
