/*
 * Builds the list of article rows shown for a design option, accessories first, then hardware,
 * depending on the two flags. For each kind, a non-empty legacy group is used on its own.
 * Otherwise the option's overrides are listed, each hiding the design article it references,
 * followed by the design articles that are left. DesignOptionArticleMutator switches on each row's
 * source tag to delete, prepare or commit it.
 */
package dressing.ui.DesignOptionsArticles;

import dressing.ui.DesignIntanceArticle.ResolvedArticle;
import dressing.ui.DesignIntanceArticle.ResolvedArticle.Kind;
import dressing.ui.DesignIntanceArticle.ResolvedArticle.ResolvedArticleSource;

import java.util.ArrayList;
import java.util.List;

import param.AccessoireInstance;
import param.AccessoireInstanceGroup;
import param.Option;
import param.QuincaillerieInstance;
import param.QuincaillerieInstanceGroup;

public class DesignOptionArticleResolver {
	/**
	 * Either flag false skips that kind entirely, and both false yield an empty list.
	 */
	public List<ResolvedArticle> resolve(Option designOption, boolean showAccessoire, boolean showQuincaillerie) {
		List<ResolvedArticle> result = new ArrayList<>();

		if (showAccessoire) {
			resolveAccessoires(designOption, result);
		}
		if (showQuincaillerie) {
			resolveQuincailleries(designOption, result);
		}

		return result;
	}

	private void resolveAccessoires(Option designOption, List<ResolvedArticle> out) {
		AccessoireInstanceGroup legacy = designOption.getAccessoires();
		AccessoireInstanceGroup instance = designOption.getInstanceAccessoires();
		AccessoireInstanceGroup design = designOption.getDesign().getAccessoires();

		// ── Règle 1 : des articles legacy existent → on les utilise tous ──
		boolean isLegacy = legacy != null && !legacy.getAccessoires().isEmpty();

		// A legacy group that exists but is empty counts as absent, so the option falls through to
		// the design and override merge.
		if (isLegacy) {
			for (AccessoireInstance a : legacy.getAccessoires()) {
				out.add(new ResolvedArticle(a,
						null, Kind.ACCESSOIRE, ResolvedArticleSource.LEGACY));
			}
			return;
		}

		// ── Règle 2 : nouveau modèle → fusion design + instance ──
		// Articles de design où l'instance n'a pas d'override → passent tels quels
		List<AccessoireInstance> base = new ArrayList<>();
		// base is a separate list, so the removals below never change the shared design group.
		if (design != null)
			base.addAll(design.getAccessoires());

		if (instance != null) {
			// Each override becomes an INSTANCE row, even when disabled. One with a reference
			// removes that design article from base, and one without a reference is an article
			// that exists only on this option.
			for (AccessoireInstance override : instance.getAccessoires()) {
				// retirer l'article correspondant du design
				if (override.getReference() != null)
					base.remove(override.getReference());

				out.add(new ResolvedArticle(override, override.getReference(), Kind.ACCESSOIRE,
						ResolvedArticleSource.INSTANCE));
			}
		}

		// Les articles de design qui n'ont pas été overridés
		for (AccessoireInstance a : base) {
			// Example: design [A, B, C] and overrides [A2 referencing A, X with no reference] give
			// rows A2 and X, then B and C as DESIGN rows.
			out.add(new ResolvedArticle(a, null, Kind.ACCESSOIRE, ResolvedArticleSource.DESIGN));
		}
	}

	/**
	 * Same rules as for accessories, applied to the hardware groups.
	 */
	private void resolveQuincailleries(Option designOption, List<ResolvedArticle> out) {
		QuincaillerieInstanceGroup legacy = designOption.getQuincailleries();
		QuincaillerieInstanceGroup instance = designOption.getInstanceQuincailleries();
		QuincaillerieInstanceGroup design = designOption.getDesign().getQuincailleries();

		boolean isLegacy = legacy != null && !legacy.getQuincailleries().isEmpty();

		if (isLegacy) {
			for (QuincaillerieInstance q : legacy.getQuincailleries()) {
				out.add(new ResolvedArticle(q, null, Kind.QUINCAILLERIE,
						ResolvedArticleSource.LEGACY));
			}
			return;
		}

		List<QuincaillerieInstance> base = new ArrayList<>();
		if (design != null)
			base.addAll(design.getQuincailleries());

		if (instance != null) {
			for (QuincaillerieInstance override : instance.getQuincailleries()) {
				if (override.getReference() != null)
					base.remove(override.getReference());

				out.add(new ResolvedArticle(override, override.getReference(), Kind.QUINCAILLERIE,
						ResolvedArticleSource.INSTANCE));
			}
		}

		for (QuincaillerieInstance q : base) {
			out.add(new ResolvedArticle(q, null, Kind.QUINCAILLERIE, ResolvedArticleSource.DESIGN));
		}
	}
}
