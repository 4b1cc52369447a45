// Stand-in for the page-number renderer of a Java print-preview library (sos.preview), not served by any registry.
package sos.preview;

import java.awt.Graphics2D;

/**
 * Draws the page number centred at the bottom of a page; subclasses change its text.
 */
public class DefaultPageNumberRenderer {

	protected String pageNumberToString(int pageNumber) {
		return String.valueOf(pageNumber);
	}

	public void paint(Graphics2D g, int pageNumber, int pageWidth, int pageHeight) {
		String text = pageNumberToString(pageNumber);
		int width = g.getFontMetrics().stringWidth(text);
		g.drawString(text, (pageWidth - width) / 2, pageHeight - g.getFontMetrics().getDescent());
	}

	public String toString() {
		return "N (centered)";
	}
}
