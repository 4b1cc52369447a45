/*
 * Checks the G-code Tool writes per face of a machined board, its fixed preamble, and tool
 * equality.
 */
package dressing.cam.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector3;

import dressing.model.Cavity;
import dressing.model.DesignTrees;
import dressing.model.Piece2D;
import dressing.model.Rainure;
import dressing.model.Trou;
import dressing.model.types.PieceType;

import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class ToolTest {

	private static Trou hole(Direction direction, double x, double y, double z) {
		Trou trou = new Trou();
		trou.setDirection(direction);
		trou.setDiameter(8);
		trou.setDepth(12);
		trou.setPosition(new Vector3((float) x, (float) y, (float) z));
		return trou;
	}

	@Test
	void eachFaceGetsTheCodeOfItsHolesAndPockets() throws Exception {
		Piece2D back = DesignTrees.board(null, "back", PieceType.DOS_EXTERIRUR, 600, 700, 18, 0, 0, 0);
		for (int i = 1; i <= 3; i++)
			back.addElement(hole(Direction.ZMINUS, 100 * i, 50, 18));
		back.addElement(hole(Direction.XPLUS, 0, 350, 9));
		Rainure groove = new Rainure();
		groove.setPosition(new Vector3(10, 5, 10));
		groove.setSize(new Vector3(100, 50, 8));
		back.addElement(groove);
		Cavity cutOut = new Cavity();
		cutOut.setPosition(new Vector3(500, 600, 0));
		cutOut.setSize(new Vector3(100, 100, 18));
		back.addElement(cutOut);

		// Stores each face's program on the piece under "gcode_" plus the face name.
		Tool.generatePieceGcode(back);

		String front = (String) back.get("gcode_FRONT");
		for (int i = 1; i <= 3; i++)
			assertTrue(front.contains("G83 X" + 100.0 * i + " Y50.0 Z-12.0 R20\n"), front);
		// The groove: move to its corner (10, 5), plunge its depth 8, then run to 10+100 and 5+50.
		assertTrue(front.contains("X10.0 Y5.0\nZ-8.0\nX110.0\nY55.0\n"), front);
		// The cut-out plunges 18, the board's thickness, and ends at (500+100, 600+100).
		assertTrue(front.contains("X500.0 Y600.0\nZ-18.0\nX600.0\nY700.0\n"), front);
		// The side hole's z 9 becomes X and its y stays Y on the LEFT face.
		assertEquals("G83 X9.0 Y350.0 Z-12.0 R20\nM03\n", back.get("gcode_LEFT"));
		assertEquals("", back.get("gcode_BACK"));
		assertEquals(6, PlanUsinage.values().length);
		assertEquals(PlanUsinage.FRONT, groove.getShape().getPlan());
		assertEquals(8, Cuboid.getDepth(groove, PlanUsinage.FRONT));
	}

	@Test
	void preambleSetsUnitsOriginToolPlaneSpindleAndFeed() {
		// G21 millimetres, G00 rapid to Z20 then origin, M06T05 tool change, G17 XY plane, M03
		// spindle on, G01 feed and S speed 1000.
		assertEquals("G21\nG00 Z20 \n X0 Y0\nM06T05\nG17\nM03\nG01F1000.0 S1000.0\n",
				Tool.getExperimentalTool().initializer());
	}

	@Test
	void aToolEqualInCodeNameAndSizesIsFoundInAHashSetWhateverItsFeed() {
		Tool faster = Tool.getExperimentalTool();
		faster.setFeed(2000);
		assertTrue(new HashSet<>(List.of(Tool.getExperimentalTool())).contains(faster));
	}
}
