/*
 * Declares a hole with a name, UUID, direction, position and existence expression, and with its
 * diameter and depth stored as expression strings. Whether there is an opposite hole appears both
 * as the haveopposite flag and as a hasOpposite expression string. The opposite side has its own
 * diameter and depth expressions.
 */
package param;

import java.util.UUID;
import org.eclipse.emf.ecore.EObject;

/** A hole definition. */
public interface UsinageTrou extends EObject {
	String getName();
	void setName(String value);
	Direction getDirection();
	void setDirection(Direction value);
	UUID getId();
	void setId(UUID value);
	boolean isHaveopposite();
	void setHaveopposite(boolean value);
	PositionExpression getPosition();
	void setPosition(PositionExpression value);
	String getExistExpression();
	void setExistExpression(String value);
	String getDiameterExpression();
	void setDiameterExpression(String value);
	String getDepthExpression();
	void setDepthExpression(String value);
	String getOppositeDiameterExpression();
	void setOppositeDiameterExpression(String value);
	String getOppositeDepthExpression();
	void setOppositeDepthExpression(String value);
	String getHasOppositeExpression();
	void setHasOppositeExpression(String value);
}
