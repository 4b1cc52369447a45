/*
 * Builds a 600 × 400 × 18 back board carrying one 8 mm hole at (100, 300) drilled from the face at
 * z 18, plus a groove 200 long. It generates the front-projection cotations and checks their
 * count, line positions, text placement and rotation, and the manager's hole and groove lists. The
 * SVG test reuses face600x400.
 */
package reporting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import dressing.cam.model.Direction;
import dressing.cam.model.PlanUsinage;
import dressing.model.DesignTrees;
import dressing.model.Piece2D;
import dressing.model.Rainure;
import dressing.model.Trou;
import dressing.model.types.PieceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CotationManagerTest {

	static Piece2D face600x400() throws Exception {
		Piece2D piece = DesignTrees.board(null, "back", PieceType.DOS_EXTERIRUR, 600, 400, 18, 0, 0, 0);
		Trou trou = new Trou();
		trou.setDirection(Direction.ZMINUS);
		trou.setDiameter(8);
		trou.setDepth(12);
		trou.setPosition(new Vector3(100, 300, 18));
		piece.addElement(trou);
		Rainure groove = new Rainure();
		groove.setPosition(new Vector3(300, 50, 10));
		groove.setSize(new Vector3(200, 8, 8));
		piece.addElement(groove);
		return piece;
	}

	@Test
	void holeOffsetsAndDiameterLeaderAreStackedOutsideTheFace() throws Exception {
		CotationManager manager = new CotationManager();
		ArrayList<Cotation> cotations = manager.generateCotationForProjection(face600x400(), PlanUsinage.FRONT, null);

		Map<String, Line> byText = new HashMap<>();
		for (Cotation cotation : cotations) {
			Line line = cotation.getLines().get(0);
			// The key joins the text with "v" for a line with zero x direction and "h" otherwise,
			// so the two "100" offsets, one vertical and one horizontal, get separate entries.
			byText.put(cotation.getText() + (line.getDirection().x == 0 ? "v" : "h"), line);
		}
		// Width, height, two hole offsets and one diameter leader make five; the groove adds none.
		assertEquals(5, cotations.size());
		assertEquals(new Line(new Vector2(0, -40), new Vector2(600, -40), false), byText.get("600h"));
		// The overall height line sits at x -80, one 40-unit level further out than the hole's
		// vertical offset at x -40, so the two do not overlap.
		assertEquals(new Line(new Vector2(-80, 0), new Vector2(-80, 400), false), byText.get("400v"));
		// The hole offset runs from the top edge at 400 down to the hole at 300, which gives 100.
		assertEquals(new Line(new Vector2(-40, 400), new Vector2(-40, 300), false), byText.get("100v"));
		// The horizontal offset is measured above the top edge at y 440 = 400 + 40, from x 0 to
		// the hole at 100.
		assertEquals(new Line(new Vector2(0, 440), new Vector2(100, 440), false), byText.get("100h"));
		Cotation leader = cotations.get(4);
		assertEquals(manager.DIAMETER_HTML_CODE + " 8", leader.getText());
		Vector2 diagonal = leader.getLines().get(0).getDirection();
		// The leader's first segment goes right and down from the hole, and the second is a
		// horizontal landing 30 long.
		assertTrue(diagonal.x > 0 && diagonal.y < 0, diagonal.toString());
		assertEquals(30, leader.getLines().get(1).getDirection().x, 1e-4);
		Cotation width = cotations.stream().filter(c -> c.getText().equals("600")).findFirst().get();
		// The text sits at the line's midpoint x (300) and 5 below the line: -40 - 5 = -45.
		assertEquals(new Vector2(300, -45), width.getTextPos());
		for (Cotation cotation : cotations.subList(0, 4))
			assertTrue(cotation.getTextRot() == 0 || cotation.getTextRot() == -90, cotation.getText());

		// One hole was added, and the groove length comes from its x size of 200.
		assertEquals(1, manager.getHoles().size());
		assertEquals(200, manager.getRainures().get(0).getLongeur());
	}
}
