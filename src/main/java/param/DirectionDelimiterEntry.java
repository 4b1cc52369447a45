/*
 * Pairs one Direction with one Delimeter as EMF properties.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface DirectionDelimiterEntry extends EObject {
	Direction getDirection();
	void setDirection(Direction value);
	Delimeter getDelimiter();
	void setDelimiter(Delimeter value);
}
