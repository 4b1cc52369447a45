/*
 * Builds the flat list of accessoire and quincaillerie rows shown for a design instance. resolve
 * runs one pass per enabled kind, accessoires first, and both passes append to one shared list.
 * Each pass uses legacy mode when the instance's own legacy group is non-empty and then lists only
 * those articles. Otherwise it lists the instance overrides, followed by the design's articles
 * that no override references. The source tagged on each ResolvedArticle is what
 * DesignInstanceArticleMutator switches on to delete or edit that row.
 */
package dressing.ui.DesignIntanceArticle;

import java.util.ArrayList;
import java.util.List;

import param.AccessoireInstance;
import param.AccessoireInstanceGroup;
import param.DesignInstance;
import param.QuincaillerieInstance;
import param.QuincaillerieInstanceGroup;

public class DesignInstanceArticleResolver {

    /**
     * Resolve all articles visible in the UI, applying:
     * - LEGACY DesignInstance accessoires/quincailleries
     * - INSTANCE overrides
     * - DESIGN defaults
     */
    public List<ResolvedArticle> resolve(
            DesignInstance di,
            boolean showAccessoire,
            boolean showQuincaillerie) {

        // Accessoire rows always come before quincaillerie rows; with both flags false the list is
        // returned empty.
        List<ResolvedArticle> result = new ArrayList<>();

        if (showAccessoire) {
            resolveAccessoires(di, result);
        }

        if (showQuincaillerie) {
            resolveQuincailleries(di, result);
        }

        return result;
    }

    /* ------------------------------------------------------------
     * ACCESSOIRES
     * ------------------------------------------------------------ */

    private void resolveAccessoires(
            DesignInstance di,
            List<ResolvedArticle> out) {

        AccessoireInstanceGroup legacy =
                di.getAccessoires();

        AccessoireInstanceGroup instance =
                di.getInstanceAccessoires();

        // di.getDesign() is dereferenced without a check, so the instance must have a design,
        // although the design's accessoire group may itself be null.
        AccessoireInstanceGroup design =
                di.getDesign().getAccessoires();

        // An empty legacy group counts as absent, so the instance falls through to new mode.
        boolean isLegacy =
                legacy != null
                	&& !legacy.getAccessoires().isEmpty();

        if (isLegacy) {
            // ---- LEGACY MODE ----
            // DesignInstance fully owns the content
            for (AccessoireInstance a : legacy.getAccessoires()) {
                out.add(new ResolvedArticle(
                        a,
                        null,
                        ResolvedArticle.Kind.ACCESSOIRE,
                        ResolvedArticle.ResolvedArticleSource.LEGACY));
            }
            // Legacy mode ignores instance overrides and design defaults entirely, even when they
            // are set.
            return;
        }

        // ---- NEW MODE ----
        List<AccessoireInstance> base =
                new ArrayList<>();

        if (design != null) {
            // Copying into a new list means removing masked prototypes below never changes the
            // design's own group.
            base.addAll(design.getAccessoires());
        }

        // Apply instance overrides
        if (instance != null) {
            for (AccessoireInstance override : instance.getAccessoires()) {
                // Remove prototype masked by override
                if (override.getReference() != null) {
                    // remove(Object) drops only the first equal entry. For example, design [A, B,
                    // C] with an override referencing B leaves base [A, C], giving the rows
                    // override (INSTANCE), A, C (DESIGN). A disabled override still masks its
                    // prototype and is still listed.
                    base.remove(override.getReference());
                }

                // An override with a null reference is an instance-only article; its prototype is
                // null, so isOverride returns false for it.
                out.add(new ResolvedArticle(
                        override,
                        override.getReference(),
                        ResolvedArticle.Kind.ACCESSOIRE,
                        ResolvedArticle.ResolvedArticleSource.INSTANCE));
            }
        }

        // Add remaining design defaults
        for (AccessoireInstance a : base) {
            // Defaults follow every override, so once a default is edited its row moves up among
            // the overrides.
            out.add(new ResolvedArticle(
                    a,
                    null,
                    ResolvedArticle.Kind.ACCESSOIRE,
                    ResolvedArticle.ResolvedArticleSource.DESIGN));
        }
    }

    /* ------------------------------------------------------------
     * QUINCAILLERIES
     * ------------------------------------------------------------ */

    private void resolveQuincailleries(
            DesignInstance di,
            List<ResolvedArticle> out) {

        QuincaillerieInstanceGroup legacy =
                di.getQuincailleries();

        QuincaillerieInstanceGroup instance =
                di.getInstanceQuincailleries();

        QuincaillerieInstanceGroup design =
                di.getDesign().getQuincailleries();

        // Same rule as for accessoires: only a non-empty legacy group switches on legacy mode.
        boolean isLegacy =
                legacy != null
                	&& !legacy.getQuincailleries().isEmpty();

        if (isLegacy) {
            // ---- LEGACY MODE ----
            for (QuincaillerieInstance q : legacy.getQuincailleries()) {
                out.add(new ResolvedArticle(
                        q,
                        null,
                        ResolvedArticle.Kind.QUINCAILLERIE,
                        ResolvedArticle.ResolvedArticleSource.LEGACY));
            }
            return;
        }

        // ---- NEW MODE ----
        List<QuincaillerieInstance> base =
                new ArrayList<>();

        if (design != null) {
            base.addAll(design.getQuincailleries());
        }

        if (instance != null) {
            for (QuincaillerieInstance override : instance.getQuincailleries()) {
                if (override.getReference() != null) {
                    // Masks the referenced design quincaillerie so it is not listed twice.
                    base.remove(override.getReference());
                }

                out.add(new ResolvedArticle(
                        override,
                        override.getReference(),
                        ResolvedArticle.Kind.QUINCAILLERIE,
                        ResolvedArticle.ResolvedArticleSource.INSTANCE));
            }
        }

        // Listed last, after all instance rows.
        for (QuincaillerieInstance q : base) {
            out.add(new ResolvedArticle(
                    q,
                    null,
                    ResolvedArticle.Kind.QUINCAILLERIE,
                    ResolvedArticle.ResolvedArticleSource.DESIGN));
        }
    }
}
