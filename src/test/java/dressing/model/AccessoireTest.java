/*
 * Checks that an Accessoire is deletable while it has no design and then follows its design's
 * deleteable flag. It also checks that adding a child throws DesignException, leaving no children,
 * and that the accessory is not drawable.
 */
package dressing.model;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import param.MechanicDesign;

class AccessoireTest {

	@Test
	void accessoryHoldsNothingAndFollowsItsDesignForDeletion() {
		Accessoire accessoire = new Accessoire();
		assertTrue(accessoire.isDirectlyDelatable());
		MechanicDesign design = DesignTrees.F.createMechanicDesign();
		accessoire.setMechanicDesignDefinition(design);
		// A newly created design is not deleteable, so the accessory is not either.
		assertFalse(accessoire.isDirectlyDelatable());
		design.setDeleteable(true);
		assertTrue(accessoire.isDirectlyDelatable());
		assertThrows(DesignException.class, () -> accessoire.addElement(new Cavity()));
		assertTrue(accessoire.getChildren().isEmpty());
		assertFalse(accessoire.isdrawable());
	}
}
