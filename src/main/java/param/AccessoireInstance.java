/*
 * An ArticleInstance that also refers to the Article it places as an accessoire.
 */
package param;

public interface AccessoireInstance extends ArticleInstance {
	Article getAccessoire();
	void setAccessoire(Article value);
}
