package melrorio.object3d;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import dressing.model.Piece2D;
import dressing.model.Space3D;
import dressing.model.types.PieceType;

class HandlePositionersTest {

	/** An element standing with its lowest corner at height y (m). */
	private static KitchenElement element(Space3D cabinet, float y) {
		KitchenElement element = new KitchenElement(cabinet);
		element.setRealWorldPosition(element.getRealWorldDimension().xyz().scl(0.5f).add(0, y, 0));
		return element;
	}

	private static Piece2D facade(KitchenElement element, int i) {
		return element.getDesignObject().getListPieces().stream().filter(p -> p.getName().equals("PORTE" + i))
				.findFirst().get();
	}

	@Test
	void handlesGoTowardsTheOpeningSideAndTheReachableEdge() throws Exception {
		KitchenElement base = element(Cabinets.cabinet("Caisson bas", "AVEC_POIGNEE", 720, PieceType.PORTE_GAUCHE,
				PieceType.PORTE_DROITE), 0);
		KitchenElement wall = element(Cabinets.cabinet("Caisson haut", "AVEC_POIGNEE", 360, PieceType.FACADE), 1.4f);
		DefaultHandlePositioner positioner = DefaultHandlePositioner.getPositioner();
		positioner.calculateRelativeProperties(base);
		positioner.calculateRelativeProperties(wall);
		// tall doors: vertical handles at the free side, on the top edge of a low cabinet
		assertArrayEquals(new int[] { 1, 1 }, base.getDoorHandle("PORTE0").getRelativePosition());
		assertArrayEquals(new int[] { -1, 1 }, base.getDoorHandle("PORTE1").getRelativePosition());
		assertEquals(90, base.getDoorHandle("PORTE0").getRotation());
		// a wide facade high on the wall: lying handle, centred, on its bottom edge
		assertArrayEquals(new int[] { 0, -1 }, wall.getDoorHandle("PORTE0").getRelativePosition());
		assertEquals(0, wall.getDoorHandle("PORTE0").getRotation());
		// an upper door of a tall unit, 1001..1399 mm: its centre at 1200 takes a centred handle
		KitchenElement tall = element(Cabinets.cabinet("Colonne", "AVEC_POIGNEE", 1400, PieceType.FACADE), 0);
		facade(tall, 0).setHauteurext(398);
		facade(tall, 0).setYpos(1001);
		positioner.calculateRelativeProperties(tall);
		assertArrayEquals(new int[] { 0, 0 }, tall.getDoorHandle("PORTE0").getRelativePosition());

		// on the front face of the left door (x 1..299 mm, front at z 578 mm), inset from its right edge
		Vector3 handle = positioner.calculateHandlerTransform(facade(base, 0), base).getTranslation(new Vector3());
		assertEquals(0.150f + 0.149f - 0.006f - 0.02f, handle.x, 1e-4);
		assertEquals(0.578f + 0.015f, handle.z, 1e-4);
	}

	@Test
	void elementsWithoutHandlesGetTheirProfileOnTheEdgeTheRulesChoose() throws Exception {
		KitchenElement base = element(Cabinets.cabinet("Caisson bas", "SANS_POIGNEE", 720, PieceType.PORTE), 0);
		KitchenElement wall = element(Cabinets.cabinet("Caisson haut", "SANS_POIGNEE", 720, PieceType.PORTE), 1.4f);
		assertNull(DefaultHandlePositioner.getPositioner().calculateHandlerTransform(facade(base, 0), base));
		ProfilePositioner positioner = new ProfilePositioner();
		positioner.init();
		// door centre y 0.36, half height 0.359, a quarter of the 0.04 profile
		Matrix4 top = positioner.calculateProfileTransform(facade(base, 0), base);
		assertEquals(0.36f + 0.359f + 0.01f, top.getTranslation(new Vector3()).y, 1e-4);
		Matrix4 bottom = positioner.calculateProfileTransform(facade(wall, 0), wall);
		assertEquals(0.36f - 0.359f - 0.01f, bottom.getTranslation(new Vector3()).y, 1e-4);
		// stretched over the facade's width
		assertEquals(0.598f, top.getScale(new Vector3()).x, 1e-4);
	}
}
