/*
 * An EMF object pairing a name with the Assembly it holds and a PositionExpression locating it.
 */
package param;

import org.eclipse.emf.ecore.EObject;

/** One assembly slot. */
public interface AssemblyContainer extends EObject {
	String getName();
	void setName(String value);
	Assembly getAssembly();
	void setAssembly(Assembly value);
	PositionExpression getPosition();
	void setPosition(PositionExpression value);
}
