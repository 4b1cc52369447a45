/*
 * Builds the shipped base and wall cabinets from ResourceManagers with the MechanicDesignCreator
 * singleton, and checks the board boxes, holes, cavities, split parts, collisions and rotation
 * that come out. Each test works on an EcoreUtil copy of a shipped design, so edits to its
 * parameters or child designs stay inside that test. rebuild passes MechanicDesignCreator.update
 * and gets back the space it was given, while create makes a new one. The assembly-range test
 * changes the shared assembly system and puts it back in a finally block.
 */
package dressing.model;

import static dressing.model.DesignTrees.F;
import static dressing.model.DesignTrees.param;
import static dressing.model.DesignTrees.xyz;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.math.Vector3;

import dressing.cam.model.Direction;
import dressing.config.persistence.ResourceManagers;
import dressing.model.types.PieceType;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;

import param.AssemblySystem;
import param.ChainOfResponsabilityController;
import param.Delimeter;
import param.DirectionDelimiterEntry;
import param.DesignReferencesEntry;
import param.MechanicDesign;
import param.MechanicDesignElment;
import param.impl.DelimeterImpl;

/** Builds the cabinets of the shipped library. */
class MechanicDesignCreatorTest {

	/**
	 * One creator serves every test; create and update are the modes passed to constructObject.
	 */
	private static final MechanicDesignCreator CREATOR = MechanicDesignCreator.getInstance();

	/** A copy of the shipped cabinet of that group (0: base, 1: wall). */
	private static MechanicDesign cabinet(int group) {
		// The categories sit under the first design class; copying keeps parameter edits and added
		// child designs local to the test.
		return EcoreUtil.copy(ResourceManagers.getIntance().getModelroot().getClasses().getDesignClasse().get(0).getCategorie().get(group)
				.getMechanicdesign().get(0));
	}

	private static Piece2D piece(DesignObject3D object, String name) {
		// orElseThrow makes a missing name fail at the lookup rather than later on a null.
		return object.getListPieces().stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
	}

	private static List<Double> box(DesignObject3D o) {
		// The order is x, y, z, then l, h, p, matching every expected list in this class.
		return List.of(o.getXpos(), o.getYpos(), o.getZpos(), o.getLongeurext(), o.getHauteurext(), o.getProfondeurext());
	}

	private static DesignObject3D rebuild(DesignObject3D space, MechanicDesign design) throws Exception {
		// Returns the space it was given, as the width test asserts with assertSame.
		return CREATOR.constructObject(null, space, design, MechanicDesignCreator.update, true, true, false);
	}

	@Test
	void baseCabinetTakesItsBoardsFromItsParametersAndRebuildsAfterAWidthChange() throws Exception {
		MechanicDesign design = cabinet(0);
		DesignObject3D space = CREATOR.constructObject(design, MechanicDesignCreator.create);
		assertInstanceOf(Space3DFree.class, space);
		// For the 600×720×560 cabinet the sides are 18 thick, start at y 18 and are 702 = 720 − 18
		// high. The right side sits at 600 − 18 = 582, and the shelf fills the 564 = 600 − 2 × 18
		// between them.
		assertEquals(List.of(0.0, 0.0, 0.0, 600.0, 720.0, 560.0), box(space));
		assertEquals(7, space.getListPieces().size());
		assertEquals(List.of(0.0, 18.0, 0.0, 18.0, 702.0, 560.0), box(piece(space, "Côté gauche")));
		assertEquals(List.of(582.0, 18.0, 0.0, 18.0, 702.0, 560.0), box(piece(space, "Côté droit")));
		assertEquals(List.of(18.0, 351.0, 18.0, 564.0, 18.0, 522.0), box(piece(space, "Étagère")));
		// The door is inset 2 on each edge, 596 = 600 − 2 × 2 and 716 = 720 − 2 × 2, and placed at
		// z 560, the cabinet depth.
		assertEquals(List.of(2.0, 2.0, 560.0, 596.0, 716.0, 18.0), box(piece(space, "Porte")));
		assertEquals(PieceType.DOS_INTERIEUR, piece(space, "Dos").getPiecetype());
		assertNotNull(piece(space, "Porte").getMaterialType().getTexture());
		// The wall cabinet, group 1, is placed at y 1000.
		assertEquals(1000, CREATOR.constructObject(cabinet(1), MechanicDesignCreator.create).getYpos());

		// Setting "largeur" to 800 and rebuilding changes the same space in place. The right side
		// moves to 800 − 18 = 782, "Haut" becomes 800 − 2 × 18 = 764 long, and the count of 7
		// pieces and the 2 holes on "Bas" stay as before.
		design.getPublicParam("largeur").setDefaultvalue("800");
		assertSame(space, rebuild(space, design));
		assertEquals(7, space.getListPieces().size());
		assertEquals(800, space.getLongeurext());
		assertEquals(782, piece(space, "Côté droit").getXpos());
		assertEquals(764, piece(space, "Haut").getLongeurext());
		assertEquals(2, piece(space, "Bas").getTrous().size());
	}

	@Test
	void assemblyHolesOnlyWhereTheSystemRangeHoldsTheFaceLength() throws Exception {
		DesignObject3D space = CREATOR.constructObject(cabinet(0), MechanicDesignCreator.create);
		List<Trou> bottom = piece(space, "Bas").getTrous();
		// The two bottom holes sit 9 from each end of the 600 width: 9 and 600 − 9 = 591.
		assertEquals(List.of(9.0, 591.0), bottom.stream().map(t -> t.getXpos()).collect(Collectors.toList()));
		for (Trou trou : bottom) {
			assertEquals(List.of(Direction.YMINUS, 8.0, 12.0, 18.0, 523.0),
					List.of(trou.getDirection(), trou.getDiameter(), trou.getDepth(), trou.getYpos(), trou.getZpos()));
		}
		// Each bottom hole has a YPLUS counterpart in the left side at the same x 9 and z 523.
		Trou opposite = piece(space, "Côté gauche").getTrous().stream().filter(t -> t.getDirection() == Direction.YPLUS).findFirst().orElseThrow();
		assertEquals(List.of(9.0, 0.0, 523.0), List.of(opposite.getXpos(), opposite.getYpos(), opposite.getZpos()));
		assertEquals(2, piece(space, "Haut").getFaces().size());

		AssemblySystem system = ResourceManagers.getIntance().getApplication().getAssemblySystems().getAssemblyClusters().get(0)
				.getAssemblySystems().get(0);
		// The assembly system belongs to the application and is shared, so its max range is saved
		// here and restored in finally for the tests that run after.
		double maxRange = system.getMaxRange();
		try {
			system.setMaxRange(560);
			// With the max range at 560, a fresh build leaves both "Bas" and "Haut" without holes.
			space = CREATOR.constructObject(cabinet(0), MechanicDesignCreator.create);
			assertTrue(piece(space, "Bas").getTrous().isEmpty());
			assertTrue(piece(space, "Haut").getTrous().isEmpty());
		} finally {
			system.setMaxRange(maxRange);
		}
	}

	@Test
	void holeNodeDrillsTheSideAndItsOppositeTheShelfWhenAsked() throws Exception {
		MechanicDesign design = cabinet(0);
		DesignObject3D space = CREATOR.constructObject(design, MechanicDesignCreator.create);
		// The hole is picked by its name suffix because the left side also carries assembly holes.
		Trou side = piece(space, "Côté gauche").getTrous().stream().filter(t -> t.getName().endsWith("Trou étagère")).findFirst().orElseThrow();
		assertEquals(List.of(Direction.XMINUS, 18.0, 342.0, 523.0, 10.0),
				List.of(side.getDirection(), side.getXpos(), side.getYpos(), side.getZpos(), side.getDepth()));
		List<Trou> shelf = piece(space, "Étagère").getTrous();
		assertEquals(2, shelf.size());
		assertEquals(List.of(Direction.XPLUS, 0.0, 9.0, 505.0, 20.0),
				List.of(shelf.get(0).getDirection(), shelf.get(0).getXpos(), shelf.get(0).getYpos(), shelf.get(0).getZpos(), shelf.get(0).getDepth()));

		// Choosing the second type-def element of "tourillons.etagere" and rebuilding removes the
		// shelf's holes. The left side still ends with 3 holes, so the choice depends on the order
		// of that element list.
		design.getPublicParam("tourillons.etagere").setTypedefelement(design.getPublicParam("tourillons.etagere").getTypedef().getTypedefelement().get(1));
		rebuild(space, design);
		assertTrue(piece(space, "Étagère").getTrous().isEmpty());
		assertEquals(3, piece(space, "Côté gauche").getTrous().size());
	}

	@Test
	void obstacleShortensTheBoardsItCutsAndNotchesTheOthersThatSplitAroundTheNotch() throws Exception {
		MechanicDesign design = cabinet(0);
		// The beam spans the full width, the top 100 of the height (from y 720 − 100 = 620) and z
		// 0 to 100, and OBSTACLE makes the boards it meets react to it.
		MechanicDesign beam = block("Poutre", "@Parent.l@", "100", "100", "0", "@Parent.h@ - 100", "0");
		beam.setType(param.PieceType.OBSTACLE);
		design.getMechanicdesign().add(beam);
		DesignObject3D space = CREATOR.constructObject(design, MechanicDesignCreator.create);
		// "Haut", which the beam crosses, now starts at z 100, past the beam, with depth 460.
		assertEquals(List.of(18.0, 702.0, 100.0, 564.0, 18.0, 460.0), box(piece(space, "Haut")));
		assertEquals(602, piece(space, "Dos").getHauteurext());
		for (String side : List.of("Côté gauche", "Côté droit")) {
			List<Cavity> cavities = piece(space, side).getPiecesCavities();
			assertEquals(1, cavities.size(), side);
			// In side-local coordinates the cavity starts at y 620 − 18 = 602, the beam's bottom
			// less the side's y.
			assertEquals(List.of(0.0, 602.0, 0.0, 18.0, 100.0, 100.0), box(cavities.get(0)));
			// Each side splits into the part beyond the cavity in z, from z 100 at full height,
			// and the part below it, 602 high and z 0 to 100.
			assertEquals(List.of(List.of(0.0, 0.0, 100.0, 18.0, 702.0, 460.0), List.of(0.0, 0.0, 0.0, 18.0, 602.0, 100.0)),
					PieceSplitManagerImp.getParts(piece(space, side)).stream().map(MechanicDesignCreatorTest::box).collect(Collectors.toList()));
		}
		// A board without a cavity yields an empty part list, not the whole board.
		assertTrue(PieceSplitManagerImp.getParts(piece(space, "Bas")).isEmpty());
	}

	@Test
	void cavityPastTheBoardEdgeSplitsOnlyWithinTheBoard() throws Exception {
		DesignObject3D space = CREATOR.constructObject(cabinet(0), MechanicDesignCreator.create);
		Piece2D side = piece(space, "Côté gauche"), door = piece(space, "Porte");
		side.addElement(cavity(-10, 100, 0, 18, 100, 560));
		door.addElement(cavity(-50, -50, 10, 150, 150, 20));
		// The side cavity at x −10, 18 long, reaches only x 8 of the 18-thick side. The parts are
		// x 8 to 18 whole, then within x 0 to 8 the strips below (y 0 to 100) and above (y 200 to
		// 702) the cavity.
		assertEquals(List.of(List.of(8.0, 0.0, 0.0, 10.0, 702.0, 560.0), List.of(0.0, 0.0, 0.0, 8.0, 100.0, 560.0),
				List.of(0.0, 200.0, 0.0, 8.0, 502.0, 560.0)),
				PieceSplitManagerImp.getParts(side).stream().map(MechanicDesignCreatorTest::box).collect(Collectors.toList()));
		// The door cavity, 150 wide starting at −50, covers x and y 0 to 100 and z 10 to 18 of the
		// 18-thick door. The parts are the layer z 0 to 10, then in z 10 to 18 the strip from y
		// 100 and the block from x 100 below it.
		assertEquals(List.of(List.of(0.0, 0.0, 0.0, 596.0, 716.0, 10.0), List.of(0.0, 100.0, 10.0, 596.0, 616.0, 8.0),
				List.of(100.0, 0.0, 10.0, 496.0, 100.0, 8.0)),
				PieceSplitManagerImp.getParts(door).stream().map(MechanicDesignCreatorTest::box).collect(Collectors.toList()));
	}

	/**
	 * Position and size are float Vector3 values relative to the board the cavity is added to.
	 */
	private static Cavity cavity(float x, float y, float z, float l, float h, float p) {
		Cavity cavity = new Cavity();
		cavity.setPosition(new Vector3(x, y, z));
		cavity.setSize(new Vector3(l, h, p));
		return cavity;
	}

	@Test
	void collidingDesignIsReportedUnlessItsDelimitersPlaceIt() throws Exception {
		MechanicDesign design = cabinet(0);
		MechanicDesign first = block("Bloc A", "100", "100", "100", "100", "100", "100");
		Delimeter delimiter = F.createDelimeter();
		first.setResultDelimeters(F.createDelimeterGroup());
		first.getResultDelimeters().getDelimeters().add(delimiter);
		MechanicDesign second = block("Bloc B", "100", "100", "100", "50", "100", "100");
		design.getMechanicdesign().addAll(List.of(first, second));
		DesignException collision = assertThrows(DesignException.class, () -> CREATOR.constructObject(design, MechanicDesignCreator.create));
		assertEquals("Bloc B est en collision avec Bloc A", collision.getMessage());

		ChainOfResponsabilityController chain = F.createChainOfResponsabilityController();
		chain.setDesignsReferences(F.createDesignReferencesMap());
		chain.setAxisDelimiters(F.createAxisDelimitersMap());
		chain.setDelimiterCreators(F.createDelimiterCreatorsMap());
		chain.setDelimiterContraints(F.createDelimiterConstraintsMap());
		DesignReferencesEntry reference = F.createDesignReferencesEntry();
		reference.setDesign(second);
		reference.setValue(F.createDirectionDelimiterMap());
		// Binding B's XMINUS side to A's delimiter is what lets the second build place B instead
		// of failing.
		DirectionDelimiterEntry left = F.createDirectionDelimiterEntry();
		left.setDirection(param.Direction.XMINUS);
		left.setDelimiter(delimiter);
		reference.getValue().getEntries().add(left);
		chain.getDesignsReferences().getEntries().add(reference);
		design.setChainOfResponsabilityController(chain);
		Space3D space = (Space3D) CREATOR.constructObject(design, MechanicDesignCreator.create);
		dressing.model.Delimeter registered = space.getDependenceController().getDelimeter((DelimeterImpl) delimiter);
		// The registered delimiter takes A's x extent, 100 to 200.
		assertEquals(List.of(100.0, 200.0), List.of(registered.getXint().getMininter(), registered.getXint().getMaxinter()));
		DesignObject3D placed = space.getDependenceController().getDefinitionToInstance().get(second);
		// B's parent design then starts at A's right edge, 200, and is 600 − 200 = 400 wide.
		assertEquals(List.of(200.0, 0.0, 400.0), List.of(placed.getParentdesign().getXpos(), placed.getParentdesign().getYpos(),
				placed.getParentdesign().getLongeurext()));
		// B's absolute x is that start 200 plus its own x 50.
		assertEquals(250, placed.getXPosABS());
	}

	@Test
	void sideTurnedForTheMachineKeepsItsHoles() throws Exception {
		Piece2D side = piece(CREATOR.constructObject(cabinet(0), MechanicDesignCreator.create), "Côté gauche");
		Piece2D turned = new PieceRotater().rotateForLargestSurface(side, true);
		// The 702×560 face becomes the front and the thickness 18 goes to depth.
		assertEquals(List.of(702.0, 560.0, 18.0), List.of(turned.getLongeurext(), turned.getHauteurext(), turned.getProfondeurext()));
		assertEquals(side.getTrous().size(), turned.getTrous().size());
	}

	/** A design with one board filling it. */
	private static MechanicDesign block(String name, String l, String h, String p, String x, String y, String z) {
		MechanicDesign block = F.createMechanicDesign();
		block.setName(name);
		block.setType(param.PieceType.GENERIC);
		block.setPublicparamgroup(F.createPublicParamGroup());
		block.getPublicparamgroup().getMechanicpublicparam().add(param("usin.dosRainureProf", "0"));
		block.setPrivateparamgroup(F.createPrivateParamGroup());
		block.setSize(xyz(l, h, p));
		block.setPosition(xyz(x, y, z));
		MechanicDesignElment board = F.createMechanicDesignElment();
		board.setName(name);
		board.setType(param.PieceType.GENERIC);
		// The board takes its size from the design through @Parent.l@, @Parent.h@ and @Parent.p@
		// and sits at the origin, so it shares the block's box.
		board.setSize(xyz("@Parent.l@", "@Parent.h@", "@Parent.p@"));
		board.setPosition(xyz("0", "0", "0"));
		block.getMechanicdesignelment().add(board);
		return block;
	}
}
