/*
 * Checks that page 3 is rendered as the number framed by spaced dashes.
 */
package dressing.ui.exemples.print;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CustomPageNumberRenderer1Test {

	@Test
	void pageNumberIsFramedByDashes() {
		assertEquals("- 3 -", new CustomPageNumberRenderer1().pageNumberToString(3));
	}
}
