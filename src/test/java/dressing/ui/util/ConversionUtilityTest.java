/*
 * Checks the unit conversions at 72 pixels an inch: one inch and 2.54 cm each give 72 pixels, and
 * inch to cm and back returns 1.
 */
package dressing.ui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ConversionUtilityTest {

	@Test
	void convertsAt72Dpi() {
		assertEquals(72.0, ConversionUtility.inchtopixel(1), 1e-6);
		assertEquals(72.0, ConversionUtility.cmtopixel(2.54), 1e-6);
		assertEquals(1.0, ConversionUtility.cmtoinch(ConversionUtility.inchtocm(1)), 1e-12);
	}
}
