package dressing.ui.DesignIntanceArticle;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;

import param.AccessoireInstance;
import param.ArticleInstance;
import param.DesignInstance;
import param.ParamFactory;
import param.QuincaillerieInstance;

/**
 * Applies deletes and edits to the lists that DesignInstanceArticleResolver reads. The list is
 * picked by the article's source and kind.
 */
public class DesignInstanceArticleMutator {

    /**
     * Delete an article based on its resolved source.
     */
    public void delete(DesignInstance di, ResolvedArticle ra) {
        ArticleInstance art = ra.getEffective();

        switch (ra.getSource()) {
            case LEGACY:
                // Any kind other than ACCESSOIRE is treated as a quincaillerie.
                if (ra.getKind() == ResolvedArticle.Kind.ACCESSOIRE) {
                    di.getAccessoires().getAccessoires().remove(art);
                } else {
                    di.getQuincailleries().getQuincailleries().remove(art);
                }
                return;

            case DESIGN: {
                // This masks the design prototype in the instance
                ArticleInstance override = EcoreUtil.copy(art);
                override.setReference(art);
                override.setDisabled(true);

                if (ra.getKind() == ResolvedArticle.Kind.ACCESSOIRE) {
                    instanceAccessoires(di).add((AccessoireInstance) override);
                } else {
                    instanceQuincailleries(di).add((QuincaillerieInstance) override);
                }
                return;
            }

            case INSTANCE:
                // An override of a design default is disabled, so that it still masks its prototype.
                if (art.getReference() != null && !art.isDisabled()) {
                    art.setDisabled(true);
                } else if (ra.getKind() == ResolvedArticle.Kind.ACCESSOIRE) {
                    di.getInstanceAccessoires().getAccessoires().remove(art);
                } else {
                    di.getInstanceQuincailleries().getQuincailleries().remove(art);
                }
                return;
				// Any other source leaves the instance unchanged.
				default:
					break;
        }
    }

    /**
     * Prepare an article to be edited.
     * DESIGN → create editable instance override
     * LEGACY / INSTANCE → return effective directly
     */
    public ArticleInstance prepareForEdit(ResolvedArticle ra) {
        switch (ra.getSource()) {
            case LEGACY:
            case INSTANCE:
                return ra.getEffective();

            case DESIGN: {
                // The copy stays detached until commitEdit adds it. Dropping it leaves the
                // instance untouched.
                ArticleInstance copy =
                    EcoreUtil.copy(ra.getEffective());
                copy.setReference(ra.getEffective());
                return copy;
            }
				default:
					throw new IllegalStateException("Unknown source: " + ra.getSource());
        }
    }

    /**
     * Commit edits back to the DesignInstance.
     * Create override for DESIGN.
     * No-op for LEGACY and INSTANCE.
     */
    public void commitEdit(DesignInstance di,
                           ResolvedArticle ra,
                           ArticleInstance edited) {

        // For LEGACY and INSTANCE, prepareForEdit returned the stored object itself, so the edits
        // are already in the model.
        if (ra.getSource() != ResolvedArticle.ResolvedArticleSource.DESIGN) {
            // edit already applied directly to the effective article
            return;
        }

        // Each call appends one override. The edited copy should come from prepareForEdit so that
        // its reference hides the prototype.
        if (ra.getKind() == ResolvedArticle.Kind.ACCESSOIRE) {
            instanceAccessoires(di).add((AccessoireInstance) edited);
        } else {
            instanceQuincailleries(di).add((QuincaillerieInstance) edited);
        }
    }

    /**
     * The instance's override groups. The editor creates them only when the instance has no legacy
     * list at opening, so they are created here when a DESIGN row is masked or edited afterwards.
     */
    private static EList<AccessoireInstance> instanceAccessoires(DesignInstance di) {
        if (di.getInstanceAccessoires() == null)
            di.setInstanceAccessoires(ParamFactory.eINSTANCE.createAccessoireInstanceGroup());
        return di.getInstanceAccessoires().getAccessoires();
    }

    private static EList<QuincaillerieInstance> instanceQuincailleries(DesignInstance di) {
        if (di.getInstanceQuincailleries() == null)
            di.setInstanceQuincailleries(ParamFactory.eINSTANCE.createQuincaillerieInstanceGroup());
        return di.getInstanceQuincailleries().getQuincailleries();
    }
}
