/*
 * Declares a name, a UUID, a position and a size as PositionExpression objects, and an existence
 * formula text, as EMF properties.
 */
package param;

import java.util.UUID;
import org.eclipse.emf.ecore.EObject;

/** A pocket definition. */
public interface Cavity extends EObject {
	String getName();
	void setName(String value);
	UUID getId();
	void setId(UUID value);
	PositionExpression getPosition();
	void setPosition(PositionExpression value);
	PositionExpression getSize();
	void setSize(PositionExpression value);
	String getExistExpression();
	void setExistExpression(String value);
}
