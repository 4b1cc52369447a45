package dressing.ui.DesignIntanceArticle;

import param.ArticleInstance;

/**
 * Immutable resolved view of an accessoire / quincaillerie
 * for a given DesignInstance.
 *
 * - effective  : article instance to display / edit
 * - prototype  : optional reference
 * - kind       : ACCESSOIRE or QUINCAILLERIE
 * - source     : where this article comes from
 */
public final class ResolvedArticle {

	/**
	 * Only the references are final; the articles are model objects that are edited in place.
	 */
	private final ArticleInstance effective;
	private final ArticleInstance prototype;
	private final Kind kind;
	private final ResolvedArticleSource source;

	public enum ResolvedArticleSource {
		LEGACY,   // stored directly in DesignInstance
		DESIGN,   // from global design defaults (prototype)
		INSTANCE  // override stored in instanceAccessoires / instanceQuincailleries
	}

	public enum Kind {
		ACCESSOIRE,
		QUINCAILLERIE
	}

	/**
	 * The resolver sets prototype only for INSTANCE entries, and only from the override's
	 * reference. Otherwise it is null.
	 */
	public ResolvedArticle(ArticleInstance effective, ArticleInstance prototype, Kind kind,
			ResolvedArticleSource source) {
		this.effective = effective;
		this.prototype = prototype;
		this.kind = kind;
		this.source = source;
	}

	/** The article instance to display / edit */
	public ArticleInstance getEffective() {
		return effective;
	}

	/**
	 * Reference prototype (read-only)
	 */
	public ArticleInstance getPrototype() {
		return prototype;
	}

	public Kind getKind() {
		return kind;
	}

	public ResolvedArticleSource getSource() {
		return source;
	}

	/** Convenience helpers */

	public boolean isOverride() {
		// An INSTANCE entry with no reference exists only in the instance and is not an override.
		if (source == ResolvedArticleSource.INSTANCE && prototype != null) {
			return true;
		}
		return false;
	}

	public boolean isDisabled() {
		// effective must not be null.
		return effective.isDisabled();
	}
}
