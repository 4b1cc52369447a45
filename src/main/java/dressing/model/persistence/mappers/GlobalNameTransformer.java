/*
 * Maps Java names to XML names for EclipseLink MOXy, leaving type, element and root element names
 * unchanged and lowercasing only attribute names.
 */
package dressing.model.persistence.mappers;

import org.eclipse.persistence.oxm.XMLNameTransformer;

public class GlobalNameTransformer implements XMLNameTransformer {

	public GlobalNameTransformer() {
	}

	@Override
	public String transformTypeName(String javaTypeName) {
		return javaTypeName;
	}

	@Override
	public String transformElementName(String attributeOrElementName) {
		return attributeOrElementName;
	}

	@Override
	public String transformAttributeName(String xmlAttributeName) {
		// Uses the default locale, so an attribute name such as "isOpen" becomes "isopen".
		return xmlAttributeName.toLowerCase();
	}

	@Override
	public String transformRootElementName(String xmlTagName){
		return xmlTagName;
	}
}
