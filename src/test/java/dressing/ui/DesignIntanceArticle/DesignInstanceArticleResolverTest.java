/*
 * Checks how the instance resolver merges a design's articles with those of one placed instance,
 * and how the mutator turns deletes and edits into instance overrides. Overrides reference a
 * design prototype, come first and hide that prototype. Design rows that are not overridden follow
 * them. An instance's legacy accessory list, when set, supplies the accessories on its own. The
 * first flag of resolve selects accessories and the second selects hardware, as the calls with
 * false show.
 */
package dressing.ui.DesignIntanceArticle;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import dressing.ui.DesignIntanceArticle.ResolvedArticle.ResolvedArticleSource;
import param.AccessoireInstance;
import param.ArticleInstance;
import param.DesignInstance;
import param.MechanicDesign;
import param.ParamFactory;
import param.QuincaillerieInstance;

class DesignInstanceArticleResolverTest {

	private static final ParamFactory F = ParamFactory.eINSTANCE;

	static AccessoireInstance accessoire(String name) {
		AccessoireInstance accessoire = F.createAccessoireInstance();
		accessoire.setName(name);
		return accessoire;
	}

	/**
	 * A design with the named accessories and a single hardware item, q1.
	 */
	static MechanicDesign design(String... accessoires) {
		MechanicDesign design = F.createMechanicDesign();
		design.setAccessoires(F.createAccessoireInstanceGroup());
		for (String name : accessoires)
			design.getAccessoires().getAccessoires().add(accessoire(name));
		design.setQuincailleries(F.createQuincaillerieInstanceGroup());
		QuincaillerieInstance quincaillerie = F.createQuincaillerieInstance();
		quincaillerie.setName("q1");
		design.getQuincailleries().getQuincailleries().add(quincaillerie);
		return design;
	}

	/** name:source of each row, in order. */
	static String rows(List<ResolvedArticle> rows) {
		StringBuilder text = new StringBuilder();
		for (ResolvedArticle row : rows)
			text.append(row.getEffective().getName()).append(':').append(row.getSource())
					.append(row.isDisabled() ? "(off)" : "").append(' ');
		return text.toString().trim();
	}

	@Test
	void overridesHideTheirPrototypeAndALegacyListWins() {
		MechanicDesign design = design("a1", "a2");
		AccessoireInstance a1 = design.getAccessoires().getAccessoires().get(0);
		DesignInstance instance = F.createDesignInstance();
		instance.setDesign(design);
		instance.setInstanceAccessoires(F.createAccessoireInstanceGroup());
		AccessoireInstance override = accessoire("a1bis");
		// Setting the reference makes a1bis an override of a1, so a1 no longer shows as a design
		// row.
		override.setReference(a1);
		instance.getInstanceAccessoires().getAccessoires().add(override);
		instance.getInstanceAccessoires().getAccessoires().add(accessoire("x"));

		DesignInstanceArticleResolver resolver = new DesignInstanceArticleResolver();
		List<ResolvedArticle> rows = resolver.resolve(instance, true, true);
		assertEquals("a1bis:INSTANCE x:INSTANCE a2:DESIGN q1:DESIGN", rows(rows));
		assertTrue(rows.get(0).isOverride());
		assertSame(a1, rows.get(0).getPrototype());
		assertFalse(rows.get(1).isOverride());
		assertEquals("q1:DESIGN", rows(resolver.resolve(instance, false, true)));

		instance.setAccessoires(F.createAccessoireInstanceGroup());
		instance.getAccessoires().getAccessoires().add(accessoire("l1"));
		// Once the legacy list is set it alone supplies the accessories, hiding both the override
		// and the design row a2, while hardware still comes from the design.
		assertEquals("l1:LEGACY q1:DESIGN", rows(resolver.resolve(instance, true, true)));
	}

	@Test
	void deletedAndEditedRowsBecomeOverridesOfTheInstance() {
		MechanicDesign design = design("a1", "a2");
		DesignInstance instance = F.createDesignInstance();
		instance.setDesign(design);
		// As the editor leaves an instance whose legacy list was in use when it opened: no override group.
		instance.setAccessoires(F.createAccessoireInstanceGroup());
		instance.getAccessoires().getAccessoires().add(accessoire("l1"));
		DesignInstanceArticleResolver resolver = new DesignInstanceArticleResolver();
		DesignInstanceArticleMutator mutator = new DesignInstanceArticleMutator();

		// Deleting the legacy row drops the legacy list, so the design's accessories show again
		// and no override is made.
		mutator.delete(instance, resolver.resolve(instance, true, false).get(0));
		List<ResolvedArticle> rows = resolver.resolve(instance, true, false);
		assertEquals("a1:DESIGN a2:DESIGN", rows(rows));

		// Deleting a design row adds a disabled override on the instance, and the design keeps
		// both accessories.
		mutator.delete(instance, rows.get(0));
		rows = resolver.resolve(instance, true, false);
		assertEquals("a1:INSTANCE(off) a2:DESIGN", rows(rows));
		assertEquals(2, design.getAccessoires().getAccessoires().size());

		// For a design row, prepareForEdit returns a separate copy, and the resolved rows stay as
		// they were until commitEdit.
		ArticleInstance edited = mutator.prepareForEdit(rows.get(1));
		edited.setNombreFix(3);
		assertEquals(rows(rows), rows(resolver.resolve(instance, true, false)));
		mutator.commitEdit(instance, rows.get(1), edited);
		rows = resolver.resolve(instance, true, false);
		assertEquals("a1:INSTANCE(off) a2:INSTANCE", rows(rows));
		assertEquals(3, rows.get(1).getEffective().getNombreFix());
		// The design's a2 keeps its count of 0; only the new override has 3.
		assertEquals(0, design.getAccessoires().getAccessoires().get(1).getNombreFix());

		// For a row that is already an override, the effective object itself is handed out for
		// editing.
		assertSame(rows.get(1).getEffective(), mutator.prepareForEdit(rows.get(1)));
		// an edited design default, deleted, stays masked by its override
		mutator.delete(instance, rows.get(1));
		assertEquals("a1:INSTANCE(off) a2:INSTANCE(off)", rows(resolver.resolve(instance, true, false)));
	}
}
