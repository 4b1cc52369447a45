/*
 * Builds cabinet designs in code for the tests. Each is a Space3D 600 mm wide, 578 mm deep and of
 * the given height, with six white carcass boards and one oak-coloured facade per given piece
 * type. Its definition carries a public parameter POIGNEE_TYPE whose type key is the handle type;
 * the tests pass AVEC_POIGNEE or SANS_POIGNEE. Facades get fresh UUIDs, which the tests use to
 * attach facade configurations, and finish makes the colour materials for both.
 */
package melrorio.object3d;

import static dressing.model.DesignTrees.F;
import static dressing.model.DesignTrees.board;

import java.util.UUID;

import dressing.model.Piece2D;
import dressing.model.Space3D;
import dressing.model.types.PieceType;
import param.MaterialTypeInstance;
import param.MechanicDesign;
import param.MechanicPublicParam;
import param.TypeDefElement;
import param.Vertice3;

/** Hand-built cabinets (mm, front towards +z) with their definition's name and handle type. */
class Cabinets {

	/** Sides, bottom, top, back, a shelf (white) and facades (oak colour) of the given types. */
	static Space3D cabinet(String name, String poigneeType, float height, PieceType... facades) throws Exception {
		Space3D cabinet = new Space3D();
		cabinet.setName(name);
		cabinet.setLongeurext(600);
		cabinet.setHauteurext(height);
		cabinet.setProfondeurext(578);
		// The definition repeats the cabinet's name, and its parameter group is created before the
		// handle parameter is added to its list.
		MechanicDesign definition = F.createMechanicDesign();
		definition.setName(name);
		definition.setPublicparamgroup(F.createPublicParamGroup());
		MechanicPublicParam poignee = F.createMechanicPublicParam();
		poignee.setKey("POIGNEE_TYPE");
		TypeDefElement type = F.createTypeDefElement();
		type.setKey(poigneeType);
		poignee.setTypedefelement(type);
		definition.getPublicparamgroup().getMechanicpublicparam().add(poignee);
		cabinet.setMechanicDesignDefinition(definition);
		// The six carcass boards share one white instance, while each facade gets a finish of its
		// own.
		MaterialTypeInstance white = finish(0.95f, 0.95f, 0.93f);
		Piece2D[] carcass = { board(cabinet, "COTE_GAUCHE", PieceType.COTE_GAUCHE, 18, height, 560, 0, 0, 0),
				board(cabinet, "COTE_DROITE", PieceType.COTE_DROITE, 18, height, 560, 582, 0, 0),
				board(cabinet, "BAS", PieceType.GENERIC, 564, 18, 560, 18, 0, 0),
				board(cabinet, "DESSUS", PieceType.GENERIC, 564, 18, 560, 18, height - 18, 0),
				board(cabinet, "DOS", PieceType.DOS_INTERIEUR, 564, height - 36, 8, 18, 18, 0),
				board(cabinet, "ETAGERE", PieceType.ETAGERE_FIXE, 564, 18, 540, 18, height / 2, 10) };
		for (Piece2D piece : carcass)
			piece.setMaterialType(white);
		// The 600 mm front is split evenly. With two facades each share is 300 mm, so each door is
		// 298 mm wide and starts at 1 or 301 mm, which leaves 2 mm between the doors and 1 mm at
		// each side.
		float facadeWidth = 600f / facades.length;
		for (int i = 0; i < facades.length; i++) {
			Piece2D facade = board(cabinet, "PORTE" + i, facades[i], facadeWidth - 2, height - 2, 18,
					i * facadeWidth + 1, 1, 560);
			// The random ID is what a facade configuration is later keyed by.
			facade.setID(UUID.randomUUID());
			facade.setMaterialType(finish(0.76f, 0.6f, 0.42f));
		}
		return cabinet;
	}

	/**
	 * Returns a colour-only material holding the given red, green and blue, which the callers pass
	 * in 0..1.
	 */
	static MaterialTypeInstance finish(float r, float g, float b) {
		MaterialTypeInstance finish = F.createMaterialTypeInstance();
		finish.setIsColor(true);
		Vertice3 color = F.createVertice3();
		color.setR(r);
		color.setG(g);
		color.setB(b);
		finish.setColor(color);
		return finish;
	}
}
