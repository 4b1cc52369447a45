/*
 * An article instance whose referenced Article is the quincaillerie.
 */
package param;

public interface QuincaillerieInstance extends ArticleInstance {
	Article getQuincaillerie();
	void setQuincaillerie(Article value);
}
