/*
 * Maps one MechanicDesign key to a DirectionDelimiterMap value, as EMF properties.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface DesignReferencesEntry extends EObject {
	MechanicDesign getDesign();
	void setDesign(MechanicDesign value);
	DirectionDelimiterMap getValue();
	void setValue(DirectionDelimiterMap value);
}
