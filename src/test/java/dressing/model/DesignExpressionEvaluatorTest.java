/*
 * Builds design nodes with the DesignTrees helpers and runs constructGenericDebitage on holes,
 * spaces, boards, grooves, faces and assembly containers to check how their expressions are
 * evaluated. Plain names come from private and public parameters. The @Parent.x@, @Mat.ep@ and
 * @this.x@ forms read the parent, the material thickness and values already computed on the same
 * element. Results are read both through getters and through get. Unresolvable or non-numeric
 * expressions throw GeometricEngineException, and a null node throws DesignException.
 */
package dressing.model;

import static dressing.model.DesignTrees.F;
import static dressing.model.DesignTrees.board;
import static dressing.model.DesignTrees.param;
import static dressing.model.DesignTrees.xyz;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector3;

import dressing.model.types.Orientation;
import dressing.model.types.PieceType;

import java.util.List;

import org.gardaria.debitage.engine.core.evalutor.GeometricEngineException;
import org.junit.jupiter.api.Test;

import param.AssemblyContainer;
import param.Face;
import param.Material;
import param.MechanicDesign;
import param.MechanicDesignElment;
import param.MechanicPrivateParam;
import param.MechanicPublicParam;
import param.TypeDefElement;
import param.UsinageTrou;
import param.cam.MachineSides;

class DesignExpressionEvaluatorTest {

	@Test
	void holeTakesItsValuesFromParametersAndPlaceholders() throws Exception {
		Piece2D shelf = board(null, "shelf", PieceType.ETAGERE_FIXE, 600, 18, 500, 0, 0, 0);
		Material material = F.createMaterial();
		material.setEpaisseur(18);
		shelf.setMaterial(material);
		UsinageTrou node = F.createUsinageTrou();
		// This gives x = 600 / 2 = 300 from the shelf length, y = 18 / 2 = 9 from the material
		// thickness, and z = 37 from usin.recul.
		node.setPosition(xyz("@Parent.l@ / 2", "@Mat.ep@ / 2", "usin.recul"));
		node.setDiameterExpression("diam");
		// Depth uses the diameter already evaluated on this hole, 8 x 2 = 16. The opposite depth
		// uses that depth, 16 - 4 = 12, so diameter must be evaluated before depth, and depth
		// before opposite depth.
		node.setDepthExpression("@this.troudiametre@ * 2");
		node.setOppositeDepthExpression("@this.troudepth@ - 4");
		// Assembly_Method matches through the key of its type-def element, since its expression is
		// ignored, and 600 > 300, so EXIST is true. NB_TIROIR 2 > 1 makes HAS_OPPOSITE true.
		node.setExistExpression("Assembly_Method == 'assemblageDynamique' && @Parent.l@ > 300");
		node.setHasOppositeExpression("NB_TIROIR > 1");
		MechanicPublicParam method = param("Assembly_Method", "ignored");
		TypeDefElement dynamic = F.createTypeDefElement();
		dynamic.setKey("assemblageDynamique");
		method.setTypedefelement(dynamic);
		MechanicPrivateParam diam = F.createMechanicPrivateParam();
		diam.setKey("diam");
		diam.setExpression("5 + 3");

		Trou trou = new Trou();
		trou.setParentdesign(shelf);
		trou.constructGenericDebitage(List.of(diam), List.of(param("usin.recul", "37"), method, param("NB_TIROIR", "2")),
				node, shelf);

		assertEquals(true, trou.get("EXIST"));
		assertEquals(true, trou.get("HAS_OPPOSITE"));
		assertEquals(8.0, trou.get("diam"));
		// The opposite diameter is not set by any expression and comes out equal to the diameter,
		// 8.
		assertEquals(List.of(300.0, 9.0, 37.0, 8.0, 16.0, 12.0, 8.0), List.of(trou.getXpos(), trou.getYpos(), trou.getZpos(),
				trou.getDiameter(), trou.getDepth(), trou.getOppositeTrouDepth(), trou.getOppositeDiameter()));
	}

	@Test
	void spaceAndBoardTakeTheirSizesFromTheirDefinitions() throws Exception {
		MechanicDesign design = F.createMechanicDesign();
		design.setSize(xyz("L", "H", "P"));
		// Inner width is 600 - 36 = 564, inner height is 720 - 36 = 684, and the depth stays 560.
		design.setInnerSize(xyz("L - 2 * ep", "H - 2 * ep", "P"));
		MechanicPrivateParam ep = F.createMechanicPrivateParam();
		ep.setKey("ep");
		ep.setExpression("18");
		Space3D module = new Space3D();
		module.constructGenericDebitage(List.of(ep), List.of(param("L", "600"), param("H", "720"), param("P", "560")),
				design, null);
		MechanicDesignElment element = F.createMechanicDesignElment();
		// Length is li 564, height is the board's own thickness 19 rather than ep 18, and depth is
		// 560 - 20 = 540. Position is x = ep 18, y = 720 / 2 = 360 and z = 0. The board exists
		// because hi 684 > 600.
		element.setSize(xyz("@Parent.li@", "@Mat.ep@", "@Parent.p@ - 20"));
		element.setPosition(xyz("@Parent.ep@", "@Parent.h@ / 2", "0"));
		element.setExistExpression("@Parent.hi@ > 600");
		Piece2D shelf = board(module, "shelf", PieceType.ETAGERE_FIXE, 0, 0, 0, 0, 0, 0);
		Material material = F.createMaterial();
		material.setEpaisseur(19);
		shelf.setMaterial(material);
		shelf.constructGenericDebitage(null, List.of(), element, module);

		assertEquals(List.of(564.0, 19.0, 540.0, 18.0, 360.0, 0.0), List.of(shelf.getLongeurext(), shelf.getHauteurext(),
				shelf.getProfondeurext(), shelf.getXpos(), shelf.getYpos(), shelf.getZpos()));
		assertEquals(true, shelf.get("EXIST"));
		// The resulting 564 x 19 x 540 board is HORIZONTAL.
		assertEquals(Orientation.HORIZONTAL, shelf.getPieceOrientation());
	}

	@Test
	void expressionsThatCannotBeEvaluatedThrow() throws Exception {
		Piece2D shelf = board(null, "shelf", PieceType.ETAGERE_FIXE, 600, 18, 500, 0, 0, 0);
		param.Rainure node = F.createRainure();
		Rainure rainure = new Rainure();
		// Null parameter lists are accepted, and a node without an exist expression exists.
		rainure.constructGenericDebitage(null, null, node, shelf);
		assertEquals(true, rainure.get("EXIST"));

		// Each of these throws: an unknown name, a dangling operator, @Mat.ep@ on this shelf that
		// has no material, and an unknown placeholder owner.
		for (String exist : new String[] { "missing > 1", "@this.l@ >", "@Mat.ep@ > 1", "@Other.l@ > 1" }) {
			node.setExistExpression(exist);
			assertThrows(GeometricEngineException.class, () -> rainure.constructGenericDebitage(null, null, node, shelf), exist);
		}
		node.setExistExpression(null);
		// Length needs @this.h@ and height needs @this.l@, so neither can be resolved and
		// evaluation throws.
		node.setSize(xyz("@this.h@", "@this.l@", "1"));
		assertThrows(GeometricEngineException.class, () -> rainure.constructGenericDebitage(null, null, node, shelf));
		// A quoted string where a number is needed throws.
		node.setSize(xyz("'wide'", "1", "1"));
		assertThrows(GeometricEngineException.class, () -> rainure.constructGenericDebitage(null, null, node, shelf));
		assertThrows(DesignException.class, () -> rainure.constructGenericDebitage(null, null, null, shelf));
	}

	@Test
	void containerOnALeftFaceIsPlacedThroughTheFaceFrame() throws Exception {
		Space3D module = new Space3D();
		module.setXpos(1000);
		Piece2D shelf = board(module, "shelf", PieceType.ETAGERE_FIXE, 564, 18, 500, 18, 300, 0);
		Face node = F.createFace();
		node.setSide(MachineSides.LEFT);
		node.setDirection_X(param.Direction.ZMINUS);
		node.setDirection_Y(param.Direction.YPLUS);
		node.setDirection_Z(param.Direction.XPLUS);
		// The face length is 500, the shelf depth, so on this LEFT face the board's depth becomes
		// the face's length. @Parent.h@ is the shelf height, 18.
		node.setExistExpression("@this.l@ >= 500 && @Parent.h@ == 18");
		FaceModel face = new FaceModel(node, shelf);
		face.constructGenericDebitage(null, List.of(), node, shelf);
		assertEquals(true, face.get("EXIST"));
		assertEquals(500, face.getLongeurext());

		AssemblyContainer container = F.createAssemblyContainer();
		container.setPosition(xyz("entraxe", "@Parent.h@ / 2", "0"));
		AssemblyContainerModel model = new AssemblyContainerModel(container, face);
		model.constructGenericDebitage(null, List.of(param("entraxe", "37")), container, face);

		// The local y is 18 / 2 = 9, from the shelf height.
		assertEquals(new Vector3(37, 9, 0), model.getPosition());
		// The face matrix maps local x onto z from the far end of the depth, so x 37 becomes z 500
		// - 37 = 463, and y stays 9.
		assertEquals(new Vector3(0, 9, 463), model.getPosition().mul(face.getTransformMatrix()));
		// Absolute values add the shelf position and the module x: 1000 + 18 = 1018, 300 + 9 =
		// 309, and z 463.
		assertEquals(List.of(1018.0, 309.0, 463.0), List.of(model.getXPosABS(), model.getYPosABS(), model.getZPosABS()));
		// The container's intersected pieces include the shelf it sits on.
		assertTrue(Piece2D.getIntersectedPieces(model, module).contains(shelf));
	}
}
