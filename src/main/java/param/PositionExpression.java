/*
 * Holds one Expression per axis, x, y and z, used for positions and sizes.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface PositionExpression extends EObject {
	Expression getX();
	void setX(Expression value);
	Expression getY();
	void setY(Expression value);
	Expression getZ();
	void setZ(Expression value);
}
