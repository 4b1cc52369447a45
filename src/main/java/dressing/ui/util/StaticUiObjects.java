package dressing.ui.util;

import java.text.DecimalFormat;

import org.eclipse.swt.graphics.Color;

/**
 * Colours, number formats and column titles shared by the windows.
 */
public class StaticUiObjects {

	/** Row colour of the accessories, beside the hardware rows of the same table. */
	public static Color ACCESSOIRES_LIST_BACKGROUND_COLOR = new Color(232, 244, 255);
	public static Color QUINCAILLERIE_LIST_BACKGROUND_COLOR = new Color(255, 246, 230);

	/** Amounts, with three decimals like the article tables' "%,.3f". */
	public static DecimalFormat decimalMoneyFormat = new DecimalFormat("#,##0.000");
	/** Quantities and dimensions, at most two decimals and no grouping. */
	public static DecimalFormat decimalCotationFormat = new DecimalFormat("0.##");

	private static final String[] MATERIAL_COLUMNS = { "Matériau", "Texture" };

	/** The columns of a material list, as SingleImageItemLabelProvider fills them. */
	public static String[] getMaterialColumns() {
		return MATERIAL_COLUMNS.clone();
	}
}
