/*
 * Attaches one design to a back board and a side, and checks how MechanicDesignHelper reads its
 * parameters: a boolean-typed one, a numeric groove depth and an empty string, plus the isClose
 * tolerance.
 */
package dressing.model;

import static dressing.model.DesignTrees.F;
import static dressing.model.DesignTrees.param;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dressing.model.types.PieceType;

import org.junit.jupiter.api.Test;

import param.MechanicDesign;
import param.MechanicPublicParam;
import param.TypeDef;
import param.TypeDefElement;

class MechanicDesignHelperTest {

	@Test
	void typedParametersAreReadFromTheDesign() throws Exception {
		MechanicDesign design = F.createMechanicDesign();
		design.setPublicparamgroup(F.createPublicParamGroup());
		// This parameter has no default value; its value comes from the selected type-def element
		// "true" under the type "BOOLEAN".
		MechanicPublicParam plaque = param("Plaque_exist", null);
		TypeDef booleanType = F.createTypeDef();
		booleanType.setKey("BOOLEAN");
		TypeDefElement yes = F.createTypeDefElement();
		yes.setKey("true");
		plaque.setTypedef(booleanType);
		plaque.setTypedefelement(yes);
		design.getPublicparamgroup().getMechanicpublicparam().add(plaque);
		design.getPublicparamgroup().getMechanicpublicparam().add(param("usin.dosRainureProf", "8"));
		design.getPublicparamgroup().getMechanicpublicparam().add(param("gola_Type", ""));

		Piece2D back = DesignTrees.board(null, "dos", PieceType.DOS_INTERIEUR, 600, 700, 8, 0, 0, 0);
		back.setMechanicDesignDefinition(design);
		Piece2D side = DesignTrees.board(null, "side", PieceType.COTE_GAUCHE, 18, 700, 500, 0, 0, 0);
		side.setMechanicDesignDefinition(design);
		// The same design gives 8 for the DOS_INTERIEUR back and 0 for the COTE_GAUCHE side, so
		// the piece type decides whether the depth applies.
		assertEquals(8, MechanicDesignHelper.getRainureProf(back));
		assertEquals(0, MechanicDesignHelper.getRainureProf(side));
		assertTrue(MechanicDesignHelper.getbooleanParam(design, "Plaque_exist"));
		// A parameter without the boolean type reads as false, even with the value "8".
		assertFalse(MechanicDesignHelper.getbooleanParam(design, "usin.dosRainureProf"));
		assertEquals("8", MechanicDesignHelper.getPublicStringParamValue(design, "usin.dosRainureProf"));
		// An empty default value comes back as null.
		assertNull(MechanicDesignHelper.getPublicStringParamValue(design, "gola_Type"));
		// 10 and 10.005 differ by 0.005 and still count as close.
		assertTrue(MechanicDesignHelper.isClose(10, 10.005));
	}
}
