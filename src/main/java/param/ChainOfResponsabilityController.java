/*
 * Gathers four maps as EMF properties, each read and replaced through its getter and setter:
 * design references to per-direction delimiters, axis delimiters, the designs that create
 * delimiters, and delimiter constraints.
 */
package param;

import org.eclipse.emf.ecore.EObject;

/** The delimiter dependences of a module. */
public interface ChainOfResponsabilityController extends EObject {
	DesignReferencesMap getDesignsReferences();
	void setDesignsReferences(DesignReferencesMap value);
	AxisDelimitersMap getAxisDelimiters();
	void setAxisDelimiters(AxisDelimitersMap value);
	DelimiterCreatorsMap getDelimiterCreators();
	void setDelimiterCreators(DelimiterCreatorsMap value);
	DelimiterConstraintsMap getDelimiterContraints();
	void setDelimiterContraints(DelimiterConstraintsMap value);
}
