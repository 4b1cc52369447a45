package dressing.reporting.data.handle;

import dressing.model.stock.ModelAccessoire;
import dressing.model.stock.ModelQuincaillerie;

import param.Article;
import param.ArticleInstance;

/**
 * One article row of a report: order number, reference, designation, unit price, quantity,
 * discount in percent and total. An accessory or a hardware item gives its article's name as
 * reference and its instance's name as designation; a quote line typed in the report page also
 * has a centre.
 */
public class ArticleCoupe {

	/** Height in pixels of one text line of a row. */
	public static final int LINE_HEIGHT = 30;
	/** Characters of a designation that fit on one line of a row. */
	public static final int LINE_LENGTH = 40;

	private int ordre;
	private String center = "";
	private String reference;
	private String designation;
	private double price;
	private double number;
	private double remise;

	public ArticleCoupe(ModelAccessoire accessoire, int ordre) {
		this(accessoire.getAccessoire(), accessoire.getAccessoire().getAccessoire(), accessoire.getNumber(), ordre);
	}

	public ArticleCoupe(ModelQuincaillerie quincaillerie, int ordre) {
		this(quincaillerie.getQuincaillerie(), quincaillerie.getQuincaillerie().getQuincaillerie(),
				quincaillerie.getNumber(), ordre);
	}

	private ArticleCoupe(ArticleInstance instance, Article article, double number, int ordre) {
		this.ordre = ordre;
		this.reference = article.getName();
		this.designation = instance.getName() != null ? instance.getName() : article.getName();
		this.price = article.getPrix();
		this.number = number;
	}

	public ArticleCoupe(int ordre, String center, String reference, String designation, double number, double price,
			double remise) {
		this.ordre = ordre;
		this.center = center;
		this.reference = reference;
		this.designation = designation;
		this.number = number;
		this.price = price;
		this.remise = remise;
	}

	public int getOrdre() {
		return ordre;
	}

	public String getCenter() {
		return center;
	}

	public String getReference() {
		return reference;
	}

	public String getDesignation() {
		return designation;
	}

	public double getPrice() {
		return price;
	}

	public double getNumber() {
		return number;
	}

	public void setNumber(double number) {
		this.number = number;
	}

	public double getRemise() {
		return remise;
	}

	/**
	 * Unit price times quantity, less the discount.
	 */
	public double getTotalPrice() {
		return price * number * (1 - remise / 100);
	}

	/**
	 * One line, and one more per LINE_LENGTH characters of a longer designation.
	 */
	public int getRowHeigh() {
		int length = designation == null ? 0 : designation.length();
		return LINE_HEIGHT * (1 + Math.max(0, length - 1) / LINE_LENGTH);
	}
}
