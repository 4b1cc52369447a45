/*
 * Covers copying parameter families between public parameter groups. Pasting rebuilds a family
 * tree over the target's parameters matched by key. A clone with keys records keys and is later
 * bound to another group's parameters by rebind. Each test checks that the source family keeps its
 * own parameters.
 */
package dressing.ui.palette;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import param.MechanicPublicParam;
import param.ParamFactory;
import param.ParamFamily;
import param.ParamFamilyGroup;
import param.PublicParamGroup;

class PublicParamFamilyManagerTest {

	private static final ParamFactory F = ParamFactory.eINSTANCE;

	/**
	 * Builds a group with one parameter per key, in the order given.
	 */
	private static PublicParamGroup group(String... keys) {
		PublicParamGroup group = F.createPublicParamGroup();
		for (String key : keys) {
			MechanicPublicParam param = F.createMechanicPublicParam();
			param.setKey(key);
			group.getMechanicpublicparam().add(param);
		}
		return group;
	}

	/** A family holding the params "L" and "H" of the source group, with a sub-family holding "P". */
	private static ParamFamily family(PublicParamGroup source) {
		ParamFamily family = F.createParamFamily();
		family.getParams().add(source.getMechanicpublicparam().get(0));
		family.getParams().add(source.getMechanicpublicparam().get(1));
		ParamFamily sub = F.createParamFamily();
		sub.getParams().add(source.getMechanicpublicparam().get(2));
		family.getSubFamilies().add(sub);
		return family;
	}

	@Test
	void aPastedFamilyTreeHoldsTheTargetParamsWithTheSameKeys() {
		PublicParamGroup source = group("L", "H", "P");
		ParamFamily family = family(source);
		PublicParamGroup target = group("P", "L", "X");

		// Matching by key: L is at target index 1 and P at index 0, while H is absent, so the
		// clone holds one parameter and its sub-family holds P. X joins no family.
		ParamFamily clone = PublicParamFamilyManager.pastePublicParamFamily(target, family);
		assertSame(clone, target.getParametersFamilies());
		assertEquals(1, clone.getParams().size());
		assertSame(target.getMechanicpublicparam().get(1), clone.getParams().get(0));
		assertSame(clone, target.getMechanicpublicparam().get(1).getFamily());
		assertSame(target.getMechanicpublicparam().get(0), clone.getSubFamilies().get(0).getParams().get(0));
		assertNull(target.getMechanicpublicparam().get(2).getFamily());
		// The source family still has its two parameters, and neither family keeps keys after a
		// paste.
		assertEquals(2, family.getParams().size());
		assertTrue(clone.getKeys().isEmpty() && family.getKeys().isEmpty());
	}

	@Test
	void aClonedFamilyGroupKeepsItsKeysForALaterRebind() {
		PublicParamGroup source = group("L", "H", "P");
		ParamFamilyGroup original = F.createParamFamilyGroup();
		original.getFamilies().add(family(source));

		// The clone stores the keys [L, H] and [P] instead of moving parameters, so the original
		// keeps both of its own.
		ParamFamilyGroup cloned = PublicParamFamilyManager.cloneFamilyGroupWithKeys(original);
		ParamFamily clone = cloned.getFamilies().get(0);
		assertEquals("[L, H]", clone.getKeys().toString());
		assertEquals("[P]", clone.getSubFamilies().get(0).getKeys().toString());
		assertEquals(2, original.getFamilies().get(0).getParams().size());

		PublicParamGroup target = group("H", "P");
		// The target has H and P, so rebinding gives the clone H alone (L is absent) and gives the
		// sub-family P.
		PublicParamFamilyManager.rebindFamiliesToPublicParams(target, clone);
		assertSame(target.getMechanicpublicparam().get(0), clone.getParams().get(0));
		assertSame(target.getMechanicpublicparam().get(1), clone.getSubFamilies().get(0).getParams().get(0));
		// A null group clones to null.
		assertNull(PublicParamFamilyManager.cloneFamilyGroupWithKeys(null));
	}
}
