/*
 * Lengths read by CotationManager for diameter leaders and stacking distances.
 */
package reporting;

public class CotationPreferences {
	
	public int 	DIAMETER_DIAG_LEN = 20;
	public int DIAMETER_HOR_LEN = 30;
	public int ALIGN_DST = 40;
	
}
