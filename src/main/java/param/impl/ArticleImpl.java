/*
 * Adds two double prices, prix and salePrice, to the inherited GestionElementImpl properties.
 */
package param.impl;

import param.Article;

public class ArticleImpl extends GestionElementImpl implements Article {
	public double getPrix() { return get("prix"); }
	public void setPrix(double value) { set("prix", value); }
	public double getSalePrice() { return get("salePrice"); }
	public void setSalePrice(double value) { set("salePrice", value); }
}
