/*
 * Builds a free dressing with five accessory lines and two hardware lines, then checks how the
 * coupe groups them. Accessories of the same article merge into one numbered row, lines with no
 * usable article give no row, and hardware keeps one row per line. A page-size limit splits the
 * rows into pages.
 */
package dressing.reporting.data.handle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dressing.model.Space3DFree;
import dressing.model.stock.ModelAccessoire;
import dressing.model.stock.ModelQuincaillerie;
import dressing.ui.util.StaticUiObjects;

import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.InternalEObject;
import org.junit.jupiter.api.Test;

import param.AccessoireInstance;
import param.Article;
import param.ParamFactory;
import param.QuincaillerieInstance;

class AccessoireGroupCoupeTest {

	private static final ParamFactory F = ParamFactory.eINSTANCE;

	private static Article article(String name, double prix) {
		Article article = F.createArticle();
		article.setName(name);
		article.setPrix(prix);
		return article;
	}

	private static ModelAccessoire accessoire(Article article, double number) {
		AccessoireInstance instance = F.createAccessoireInstance();
		instance.setAccessoire(article);
		return new ModelAccessoire(instance, number);
	}

	@Test
	void accessoriesMergePerArticleHardwareStaysPerItemAndPagesFollowRowHeights() {
		Article hinge = article("CH-35", 10);
		// The article is made an unresolved proxy, so together with the null article two of the
		// five lines produce no row.
		Article proxy = article("gone", 99);
		((InternalEObject) proxy).eSetProxyURI(URI.createURI("library.xmi#gone"));
		Space3DFree dressing = new Space3DFree();
		dressing.getAccessoires().addAll(List.of(accessoire(hinge, 2), accessoire(null, 1), accessoire(proxy, 1),
				accessoire(article("PD-100", 4.5), 4), accessoire(hinge, 3)));
		for (int i = 0; i < 2; i++) {
			QuincaillerieInstance screw = F.createQuincaillerieInstance();
			screw.setQuincaillerie(hinge);
			dressing.getQuincailleries().add(new ModelQuincaillerie(screw, 1));
		}

		AccessoireGroupCoupe accessories = new AccessoireGroupCoupe(dressing, true);
		List<ArticleCoupe> rows = accessories.getArticles();
		assertEquals(List.of(1, 2), rows.stream().map(ArticleCoupe::getOrdre).toList());
		assertEquals(List.of("CH-35", "PD-100"), rows.stream().map(ArticleCoupe::getReference).toList());
		// The two hinge lines merge into one row: 2 + 3 = 5.
		assertEquals(5, rows.get(0).getNumber());
		// The total price is 5 × 10 for CH-35 plus 4 × 4.5 = 18 for PD-100, which gives 68, and
		// the total count is 5 + 4 = 9.
		assertEquals(68, accessories.getTotalPrice(), 1e-9);
		assertEquals("9", accessories.getSTotalNumber());
		assertEquals(StaticUiObjects.decimalMoneyFormat.format(68), accessories.getsTotalAccessoireCost());
		assertEquals(1, accessories.getArticlespaginated().size());

		// With a page size of 40 the two rows no longer share a page, and calculate has to run
		// again to rebuild the pages after the field changes.
		accessories.maxarticlesPageSize = 40;
		accessories.calculate(rows);
		assertEquals(List.of(1, 1), accessories.getArticlespaginated().stream().map(List::size).toList());

		AccessoireGroupCoupe hardware = new AccessoireGroupCoupe(dressing, false);
		// Both hardware lines use the hinge article yet stay as two rows, unlike the merged
		// accessories.
		assertEquals(List.of(1, 2), hardware.getArticles().stream().map(ArticleCoupe::getOrdre).toList());

		AccessoireGroupCoupe none = new AccessoireGroupCoupe(null, true);
		// With no dressing the count is zero and the formatted cost stays null.
		assertEquals(0, none.getTotalNumber());
		assertNull(none.getsTotalAccessoireCost());
	}
}
