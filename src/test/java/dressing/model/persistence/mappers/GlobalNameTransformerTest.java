/*
 * Checks that the name transformer lower-cases attribute names, so posX becomes posx, and leaves
 * element and root element names as written.
 */
package dressing.model.persistence.mappers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GlobalNameTransformerTest {

	@Test
	void onlyAttributeNamesAreLowerCased() {
		GlobalNameTransformer transformer = new GlobalNameTransformer();
		assertEquals("posx", transformer.transformAttributeName("posX"));
		assertEquals("posX", transformer.transformElementName("posX"));
		assertEquals("Wall", transformer.transformRootElementName("Wall"));
	}
}
