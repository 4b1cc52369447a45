/*
 * An article instance that also refers to the Article it places, stored under the feature
 * quincaillerie.
 */
package param.impl;

import param.Article;
import param.QuincaillerieInstance;

public class QuincaillerieInstanceImpl extends ArticleInstanceImpl implements QuincaillerieInstance {
	public Article getQuincaillerie() { return get("quincaillerie"); }
	public void setQuincaillerie(Article value) { set("quincaillerie", value); }
}
