/*
 * Generates the SVG for the shared 600 × 400 board and checks substrings, with every model y
 * negated so that y points up. For example, the hole at y 300 becomes cy -300, the groove at y 50
 * with height 8 becomes y -58, and the width line at -40 becomes y 40. A second board has a 5 mm
 * hole drilled from behind, and its x is mirrored: 600 - 100 = 500. The radius, half of 5, is
 * written as 2.50.
 */
package reporting;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector3;

import dressing.cam.model.Direction;
import dressing.model.DesignTrees;
import dressing.model.Piece2D;
import dressing.model.Trou;
import dressing.model.types.PieceType;

import org.junit.jupiter.api.Test;

class SVGProjectionGeneratorTest {

	@Test
	void drawingHoldsTheMachinedFaceItsMachiningsAndCotationsWithYUp() throws Exception {
		String svg = new SVGProjectionGenerator().generateSvg(CotationManagerTest.face600x400());
		// The viewBox spans x -105 to 620 and y -465 to 65, enough to hold the board and the
		// cotations stacked outside it.
		for (String part : new String[] { "viewBox=\"-105 -465 725 530\"",
				"<rect class=\"board\" x=\"0\" y=\"-400\" width=\"600\" height=\"400\"",
				"<circle class=\"hole\" cx=\"100\" cy=\"-300\" r=\"4\"",
				"<rect class=\"groove\" x=\"300\" y=\"-58\" width=\"200\" height=\"8\"",
				"<line x1=\"0\" y1=\"40\" x2=\"600\" y2=\"40\" stroke=\"red\"/>",
				"transform=\"translate(300 45) rotate(0)\">600</text>", ">&#8960 8</text>" })
			assertTrue(svg.contains(part), part + " in " + svg);

		Piece2D board = DesignTrees.board(null, "board", PieceType.DOS_EXTERIRUR, 600, 400, 18, 0, 0, 0);
		Trou fromBehind = new Trou();
		fromBehind.setDirection(Direction.ZPLUS);
		fromBehind.setDiameter(5);
		fromBehind.setPosition(new Vector3(100, 300, 0));
		board.addElement(fromBehind);
		svg = new SVGProjectionGenerator().generateSvg(board);
		assertTrue(svg.contains("<circle class=\"hole\" cx=\"500\" cy=\"-300\" r=\"2.50\""), svg);
	}
}
