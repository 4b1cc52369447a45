/*
 * Declares a groove: a name, a UUID, a parent-containment flag, position and size expressions and
 * an existence expression. Apart from the flag, CavityImpl has the same properties.
 */
package param;

import java.util.UUID;
import org.eclipse.emf.ecore.EObject;

/** A groove definition. */
public interface Rainure extends EObject {
	String getName();
	void setName(String value);
	UUID getId();
	void setId(UUID value);
	boolean isIsparentcontainement();
	void setIsparentcontainement(boolean value);
	PositionExpression getPosition();
	void setPosition(PositionExpression value);
	PositionExpression getSize();
	void setSize(PositionExpression value);
	String getExistExpression();
	void setExistExpression(String value);
}
