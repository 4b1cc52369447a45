/*
 * Describes one column of an HTML report: its title, how title and cells are aligned, a key, and a
 * JFace label provider that turns each row object into the cell text returned by getvalue.
 */
package reporting.htmlReporting.model;

import org.eclipse.jface.viewers.LabelProvider;

import reporting.htmlReporting.ReportingConfigUtils.Alignment;

/**
 * Configuration d'un colonne pour les rapports html
 *
 */
public class HtmlColumnConfig {

	/**
	 * Cells and titles both start as CENTER until a setter changes them.
	 */
	private Alignment align = Alignment.CENTER;

	private String Title;

	private Alignment TitleAlign = Alignment.CENTER;

	private String key;

	LabelProvider labelProvider = null;

	public Alignment getAlign() {
		return align;
	}

	public void setAlign(Alignment align) {
		this.align = align;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public Alignment getTitleAlign() {
		return TitleAlign;
	}

	public void setTitleAlign(Alignment titleAlign) {
		TitleAlign = titleAlign;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public LabelProvider getLabelProvider() {
		return labelProvider;
	}

	public void setLabelProvider(LabelProvider labelProvider) {
		this.labelProvider = labelProvider;
	}
	
	/**
	 * Delegates to the label provider's getText, so setLabelProvider must be called first because
	 * the field starts as null.
	 */
	public String getvalue(Object object) {
		return getLabelProvider().getText(object);
	}


}
