package param;

/** A catalogue article (accessoire or quincaillerie). */
public interface Article extends GestionElement {
	double getPrix();
	void setPrix(double value);
	double getSalePrice();
	void setSalePrice(double value);
}
