/*
 * Extends the shared article-line class with one reference, the accessoire Article, stored under
 * its own key.
 */
package param.impl;

import param.AccessoireInstance;
import param.Article;

public class AccessoireInstanceImpl extends ArticleInstanceImpl implements AccessoireInstance {
	public Article getAccessoire() { return get("accessoire"); }
	public void setAccessoire(Article value) { set("accessoire", value); }
}
