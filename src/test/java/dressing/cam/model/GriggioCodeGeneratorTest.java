/*
 * Builds a machined back board and checks the per-face programs GriggioCodeGenerator makes for it,
 * keyed by face name.
 */
package dressing.cam.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.math.Vector3;

import dressing.model.DesignTrees;
import dressing.model.Piece2D;
import dressing.model.Rainure;
import dressing.model.Trou;
import dressing.model.types.PieceType;

import java.util.Map;

import org.junit.jupiter.api.Test;

class GriggioCodeGeneratorTest {

	@Test
	void eachMachinedFaceGetsItsProgramInTheTemplate() throws Exception {
		Piece2D back = DesignTrees.board(null, "back", PieceType.DOS_EXTERIRUR, 600, 700, 18, 0, 0, 0);
		// Rows are direction, x, y, z; both holes get diameter 8 and depth 12.
		for (Object[] hole : new Object[][] { { Direction.ZMINUS, 100, 50, 18 }, { Direction.XPLUS, 0, 350, 9 } }) {
			Trou trou = new Trou();
			trou.setDirection((Direction) hole[0]);
			trou.setDiameter(8);
			trou.setDepth(12);
			trou.setPosition(new Vector3((int) hole[1], (int) hole[2], (int) hole[3]));
			back.addElement(trou);
		}
		Rainure groove = new Rainure();
		groove.setPosition(new Vector3(0, 100, 10));
		groove.setSize(new Vector3(600, 8, 8));
		back.addElement(groove);

		GriggioCodeGenerator generator = GriggioCodeGenerator.getInstance();
		Map<String, String> programs = generator.generateCode(back);

		String n = generator.lineSeparator;
		// Only the two machined faces, FRONT and LEFT, get a program.
		assertEquals(2, programs.size());
		// Depths are written negative (#3=-12, #3=-8); the groove's #2 is its y 100 plus half its
		// width 8, giving 104.0, and its length 600 closes the program.
		assertEquals("::UNm DL=600 DH=700 DS=18" + n
				+ "W#81{ ::WTp WS=1  #8015=0 #1=100.0 #2=50.0 #3=-12 #1002=8 #201=1 #203=1 #205=8 #1001=0 }W" + n
				+ "W#89{ ::WTs WS=2  #8015=0 #1=0.0 #2=104.0 #3=-8 #201=1 #203=1 #205=102 #1001=100 #8101=0 #8096=0 "
				+ "#40=0 #8135=0 #8136=0 #8180=0 #8181=0 #8185=0 #8186=0 }W" + n
				+ "W#2201{ ::WTl  #8015=0 #1=600.0 #42=0 }W" + n, programs.get("FRONT"));
		// The XPLUS hole lands on LEFT with its y 350 as #1 and its z 9 as #2.
		assertEquals("::UNm DL=600 DH=700 DS=18" + n
				+ "W#81{ ::WTp WS=1  #8015=0 #1=350.0 #2=9.0 #3=-12 #201=1 #203=1 #205=8 #1001=0 }W" + n,
				programs.get("LEFT"));
	}
}
