package reporting;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SVGProjectionGeneratorTest {

	@Test
	void drawingHoldsTheFaceItsMachiningsAndCotationsWithYUp() throws Exception {
		String svg = new SVGProjectionGenerator().notsureyet(CotationManagerTest.face600x400());
		for (String part : new String[] { "viewBox=\"-105 -465 725 530\"",
				"<rect class=\"board\" x=\"0\" y=\"-400\" width=\"600\" height=\"400\"",
				"<circle class=\"hole\" cx=\"100\" cy=\"-300\" r=\"4\"",
				"<rect class=\"groove\" x=\"300\" y=\"-58\" width=\"200\" height=\"8\"",
				"<line x1=\"0\" y1=\"40\" x2=\"600\" y2=\"40\" stroke=\"red\"/>",
				"transform=\"translate(300 45) rotate(0)\">600</text>", ">&#8960 8</text>" })
			assertTrue(svg.contains(part), part + " in " + svg);
	}
}
