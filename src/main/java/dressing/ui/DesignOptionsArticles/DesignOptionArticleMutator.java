package dressing.ui.DesignOptionsArticles;

import dressing.ui.DesignIntanceArticle.ResolvedArticle;
import dressing.ui.DesignIntanceArticle.ResolvedArticle.Kind;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;

import param.AccessoireInstance;
import param.ArticleInstance;
import param.Option;
import param.ParamFactory;
import param.QuincaillerieInstance;

public class DesignOptionArticleMutator {

	/**
	 * Suppression polymorphe d'un article résolu.
	 */
	public void delete(Option designOption, ResolvedArticle ra) {
		// LEGACY and INSTANCE rows belong to this option and are removed from their own group, but an
		// enabled override of a design article is disabled. A DESIGN row belongs to the shared design,
		// so it is hidden by a disabled override and the design group stays unchanged.
		ArticleInstance art = ra.getEffective();
		switch (ra.getSource()) {
		case LEGACY:
			if (ra.getKind() == Kind.ACCESSOIRE) {
				designOption.getAccessoires().getAccessoires().remove(art);
			} else {
				designOption.getQuincailleries().getQuincailleries().remove(art);
			}
			// pas d'auto-migration ici : la suppression fait simplement disparaître la rangée
			break;
		case INSTANCE:
			// An override of a design article is disabled, so that it still masks the design article.
			if (art.getReference() != null && !art.isDisabled()) {
				art.setDisabled(true);
			} else if (ra.getKind() == Kind.ACCESSOIRE) {
				designOption.getInstanceAccessoires().getAccessoires().remove(art);
			} else {
				designOption.getInstanceQuincailleries().getQuincailleries().remove(art);
			}
			break;
		case DESIGN:
			// on crée un override (copie) pointant vers l'article design avec disabled=true
			// (le modèle marque que cet article ne s'applique PAS à cette option)
			ArticleInstance override = EcoreUtil.copy(art);
			// The copy keeps the design values and points back to the design article. The resolver
			// then drops the design row and shows this override as an INSTANCE row.
			override.setReference(art);
			override.setDisabled(true);
			if (ra.getKind() == Kind.ACCESSOIRE) {
				// EcoreUtil.copy keeps the concrete type, so the cast matches the kind of the
				// copied article.
				instanceAccessoires(designOption).add((AccessoireInstance) override);
			} else {
				instanceQuincailleries(designOption).add((QuincaillerieInstance) override);
			}
			break;
		}
	}

	/**
	 * Prépare une instance éditable d'un article résolu, mais ne persiste RIEN.
	 */
	public ArticleInstance prepareForEdit(ResolvedArticle ra) {
		// INSTANCE and LEGACY return the live object, so edits change the model at once. Only
		// DESIGN gets a detached copy, which stays out of the model until commitEdit.
		switch (ra.getSource()) {
		case INSTANCE:
			return ra.getEffective();
		case DESIGN:
			// copie jetable ; le commit ajoutera l'override dans le groupe
			// utiliser EcoreUtil.copy pour avoir une instance du BON sous-type
			// (AccessoireInstance pour un accessoire, QuincaillerieInstance pour une quincaillerie)
			ArticleInstance copy = EcoreUtil.copy(ra.getEffective());
			copy.setReference(ra.getEffective());
			return copy;
		case LEGACY:
			return ra.getEffective();
		}
		// Reached only if a source value is added without a case above.
		throw new IllegalStateException("Unknown source: " + ra.getSource());
	}

	/**
	 * Persiste l'instance modifiée selon sa provenance.
	 */
	public void commitEdit(Option designOption, ResolvedArticle ra, ArticleInstance edited) {
		// seuls les articles de design donnent lieu à un nouvel override
		if (ra.getSource() != ResolvedArticle.ResolvedArticleSource.DESIGN) {
			return;
		}
		// For DESIGN, edited should be the copy from prepareForEdit. Each call adds one override,
		// so committing twice adds two.
		if (ra.getKind() == Kind.ACCESSOIRE) {
			instanceAccessoires(designOption).add((AccessoireInstance) edited);
		} else {
			instanceQuincailleries(designOption).add((QuincaillerieInstance) edited);
		}
	}

	/**
	 * The option's override groups. The editor creates them only when the option has no legacy
	 * list at opening, so they are created here when a DESIGN row is masked or edited afterwards.
	 */
	private static EList<AccessoireInstance> instanceAccessoires(Option designOption) {
		if (designOption.getInstanceAccessoires() == null)
			designOption.setInstanceAccessoires(ParamFactory.eINSTANCE.createAccessoireInstanceGroup());
		return designOption.getInstanceAccessoires().getAccessoires();
	}

	private static EList<QuincaillerieInstance> instanceQuincailleries(Option designOption) {
		if (designOption.getInstanceQuincailleries() == null)
			designOption.setInstanceQuincailleries(ParamFactory.eINSTANCE.createQuincaillerieInstanceGroup());
		return designOption.getInstanceQuincailleries().getQuincailleries();
	}
}
