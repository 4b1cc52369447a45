/*
 * An EMF entry that refers to one MechanicDesign as its creator.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface DelimiterCreatorsEntry extends EObject {
	MechanicDesign getCreator();
	void setCreator(MechanicDesign value);
}
