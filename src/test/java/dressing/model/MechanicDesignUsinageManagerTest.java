/*
 * Places a side and a shelf in one Space3D and gives the shelf a design element. Its machining
 * node holds a dowel hole with an opposite, a groove and a pocket with a condition. The test
 * checks how many results module.createUsinage produces, then where
 * MechanicDesignUsinageManager.createUsinage moves each one. Node positions are expressions over
 * the design's public parameters and the owning board's box.
 */
package dressing.model;

import static dressing.model.DesignTrees.F;
import static dressing.model.DesignTrees.board;
import static dressing.model.DesignTrees.param;
import static dressing.model.DesignTrees.xyz;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dressing.cam.model.Direction;
import dressing.model.types.PieceType;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import param.MechanicDesign;
import param.MechanicDesignElment;
import param.UsinageNode;
import param.UsinageTrou;

class MechanicDesignUsinageManagerTest {

	/**
	 * A side and a shelf against it. The shelf's definition drills a dowel hole into the side
	 * (and its opposite into the shelf), grooves the side and cuts a pocket in itself.
	 */
	@Test
	void machiningsAreBuiltAndMovedToThePieceTheyCrossMost() throws Exception {
		MechanicDesign design = F.createMechanicDesign();
		design.setPublicparamgroup(F.createPublicParamGroup());
		design.getPublicparamgroup().getMechanicpublicparam().add(param("recul", "37"));
		UsinageNode node = F.createUsinageNode();
		UsinageTrou hole = F.createUsinageTrou();
		hole.setName("cheville");
		hole.setDirection(param.Direction.XMINUS);
		// The z expression is the parameter name "recul", which resolves to 37 from the design.
		hole.setPosition(xyz("0", "@Parent.h@ / 2", "recul"));
		hole.setDiameterExpression("8");
		hole.setDepthExpression("30");
		hole.setOppositeDepthExpression("12");
		hole.setHaveopposite(true);
		node.getUsinagetrou().add(hole);
		param.Rainure groove = F.createRainure();
		groove.setPosition(xyz("-8", "0", "0"));
		groove.setSize(xyz("8", "@Parent.h@", "600"));
		node.getUsinageRainure().add(groove);
		param.Cavity pocket = F.createCavity();
		pocket.setPosition(xyz("100", "0", "100"));
		pocket.setSize(xyz("50", "@Parent.h@", "50"));
		// With recul at 37 the condition holds, so the pocket is built.
		pocket.setExistExpression("recul > 30");
		node.getCavities().add(pocket);
		MechanicDesignElment element = F.createMechanicDesignElment();
		element.setUsinage(node);

		Space3D module = new Space3D();
		Piece2D side = board(module, "side", PieceType.COTE_GAUCHE, 18, 700, 500, 0, 0, 0);
		Piece2D shelf = board(module, "shelf", PieceType.ETAGERE_FIXE, 564, 18, 500, 18, 300, 0);
		shelf.setMechanicDesignDefinition(design);
		shelf.setMechanicDesignElementDefinition(element);

		List<Usinage> built = new ArrayList<>();
		module.createUsinage(built, false);
		// The four results are the hole, its opposite, the groove and the pocket.
		assertEquals(4, built.size());
		MechanicDesignUsinageManager.createUsinage(module, false);

		Trou moved = side.getTrous().get(0);
		assertEquals("shelf//cheville", moved.getName());
		// The hole moves into the side. x is 0 plus the shelf's 18, y is @Parent.h@ / 2 = 18 / 2 =
		// 9 plus the shelf's 300, and z is recul.
		assertEquals(List.of(18.0, 309.0, 37.0), List.of(moved.getXpos(), moved.getYpos(), moved.getZpos()));
		Trou opposite = shelf.getTrous().get(0);
		assertEquals(Direction.XPLUS, opposite.getDirection());
		assertEquals(12.0, opposite.getDepth());
		Usinage rainure = side.getusinage().stream().filter(u -> u instanceof Rainure).findFirst().get();
		// At shelf-relative x −8 and 8 long, the groove spans module x 10 to 18, inside the side.
		// Its depth reads as the side's 500, not the 600 in the node.
		assertEquals(List.of(10.0, 300.0, 8.0, 500.0),
				List.of(rainure.getXpos(), rainure.getYpos(), rainure.getLongeurext(), rainure.getProfondeurext()));
		// The pocket stays on the shelf as a cavity.
		assertEquals(1, shelf.getPiecesCavities().size());
		// rebuilt, not added twice
		assertEquals(List.of(2, 2), List.of(side.getusinage().size(), shelf.getusinage().size()));
	}
}
