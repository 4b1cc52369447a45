/*
 * Walks an option's article rows through masking, editing and a legacy list, using the option
 * resolver and mutator. Rows follow the option's design until a delete or an edit makes an
 * override on the option.
 */
package dressing.ui.DesignOptionsArticles;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import dressing.ui.DesignIntanceArticle.ResolvedArticle;
import param.AccessoireInstance;
import param.MechanicDesign;
import param.Option;
import param.ParamFactory;
import param.QuincaillerieInstance;

class DesignOptionArticleResolverTest {

	private static final ParamFactory F = ParamFactory.eINSTANCE;

	private static String rows(List<ResolvedArticle> rows) {
		StringBuilder text = new StringBuilder();
		for (ResolvedArticle row : rows)
			text.append(row.getEffective().getName()).append(':').append(row.getSource())
					.append(row.isDisabled() ? "(off)" : "").append(' ');
		return text.toString().trim();
	}

	@Test
	void optionRowsFollowTheDesignUntilMaskedOrEdited() {
		MechanicDesign design = F.createMechanicDesign();
		design.setAccessoires(F.createAccessoireInstanceGroup());
		AccessoireInstance a1 = F.createAccessoireInstance();
		a1.setName("a1");
		design.getAccessoires().getAccessoires().add(a1);
		design.setQuincailleries(F.createQuincaillerieInstanceGroup());
		QuincaillerieInstance q1 = F.createQuincaillerieInstance();
		q1.setName("q1");
		design.getQuincailleries().getQuincailleries().add(q1);
		design.setOptions(F.createOptionGroup());
		Option option = F.createOption();
		design.getOptions().getOptions().add(option);
		// Adding the option to the design's option group makes that design its container, so the
		// option reaches its design without a separate setter.
		assertSame(design, option.getDesign());

		DesignOptionArticleResolver resolver = new DesignOptionArticleResolver();
		DesignOptionArticleMutator mutator = new DesignOptionArticleMutator();
		List<ResolvedArticle> rows = resolver.resolve(option, true, true);
		assertEquals("a1:DESIGN q1:DESIGN", rows(rows));

		mutator.delete(option, rows.get(1));
		// The edit is made on a copy; the override keeps a1 as its prototype and a1 keeps its
		// name.
		AccessoireInstance copy = (AccessoireInstance) mutator.prepareForEdit(rows.get(0));
		copy.setName("a1bis");
		mutator.commitEdit(option, rows.get(0), copy);
		rows = resolver.resolve(option, true, true);
		assertEquals("a1bis:INSTANCE q1:INSTANCE(off)", rows(rows));
		assertSame(a1, rows.get(0).getPrototype());
		assertEquals("a1", a1.getName());

		option.setAccessoires(F.createAccessoireInstanceGroup());
		AccessoireInstance legacy = F.createAccessoireInstance();
		legacy.setName("l1");
		option.getAccessoires().getAccessoires().add(legacy);
		// A legacy accessory list on the option replaces both the override and the design rows for
		// accessories.
		rows = resolver.resolve(option, true, false);
		assertEquals("l1:LEGACY", rows(rows));
		// Deleting the legacy row drops that list, so the earlier a1bis override shows again.
		mutator.delete(option, rows.get(0));
		rows = resolver.resolve(option, true, false);
		assertEquals("a1bis:INSTANCE", rows(rows));
		// Deleting an override masks it instead of removing it.
		mutator.delete(option, rows.get(0));
		assertEquals("a1bis:INSTANCE(off)", rows(resolver.resolve(option, true, false)));
	}
}
