/*
 * Bundles four maps that a design carries through its controller: design references, axis
 * delimiters, delimiter creators and delimiter constraints. Each is a separate model object stored
 * by the inherited get and set. The creators map's entries point at a MechanicDesign, the
 * constraints map's entries at a Delimeter, and the axis map's entries hold Delimeter lists.
 */
package param.impl;

import param.AxisDelimitersMap;
import param.ChainOfResponsabilityController;
import param.DelimiterConstraintsMap;
import param.DelimiterCreatorsMap;
import param.DesignReferencesMap;

public class ChainOfResponsabilityControllerImpl extends ParamEObjectImpl implements ChainOfResponsabilityController {
	public DesignReferencesMap getDesignsReferences() { return get("designsReferences"); }
	public void setDesignsReferences(DesignReferencesMap value) { set("designsReferences", value); }
	public AxisDelimitersMap getAxisDelimiters() { return get("axisDelimiters"); }
	public void setAxisDelimiters(AxisDelimitersMap value) { set("axisDelimiters", value); }
	public DelimiterCreatorsMap getDelimiterCreators() { return get("delimiterCreators"); }
	public void setDelimiterCreators(DelimiterCreatorsMap value) { set("delimiterCreators", value); }
	public DelimiterConstraintsMap getDelimiterContraints() { return get("delimiterContraints"); }
	public void setDelimiterContraints(DelimiterConstraintsMap value) { set("delimiterContraints", value); }
}
