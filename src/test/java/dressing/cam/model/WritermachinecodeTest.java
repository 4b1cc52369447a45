/*
 * Checks the exact CRLF-terminated lines Writermachinecode writes for a board header, holes and a
 * groove.
 */
package dressing.cam.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.math.Vector3;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class WritermachinecodeTest {

	@Test
	void headerCarriesTheBoardSizes() {
		// The three strings go in as given into DX, DY and DZ.
		assertEquals("H  DX=600 DY=400 DZ=18 -Ij C=0 T=65536 R=1 *MM /\"def.tlg\" BX=0.00 BY=0.00 BZ=0.00 V=0   \r\n",
				new Writermachinecode().writeheadercode("600", "400", "18").toString());
	}

	@Test
	void holeLinesDifferOnlyBeforeTheHash() {
		Writermachinecode writer = new Writermachinecode();
		assertEquals("XBO  X=10 Y=20 Z=5 D=8 N=1 R=1 # F=1 \r\n",
				writer.writTrouFacercode("10", "20", "5", "8", "1").toString());
		assertEquals("XBO  X=10 Y=20 Z=5 D=8 N=1 R=1  # F=1 \r\n",
				writer.writTrouBackrcode("10", "20", "5", "8", "1").toString());
	}

	@Test
	void grooveLineWritesDotDecimalsUnderAFrenchLocale() {
		Locale locale = Locale.getDefault();
		// Under the French locale the decimal separator is a comma, so the dots and six decimals
		// below show the line ignores the default locale.
		Locale.setDefault(Locale.FRANCE);
		try {
			assertEquals("G0  X=10.000000 Y=20.500000 Z=-8.000000 T=102 \r\nXL2P  X=300.000000 Y=20.500000   \r\n",
					new Writermachinecode().writRainureLineCode("8", new Vector3(10, 20.5f, -8), new Vector3(300, 20.5f, -8))
							.toString());
		} finally {
			// Restored in finally so later tests keep the original default locale.
			Locale.setDefault(locale);
		}
	}
}
