// Stand-in for the page-number renderer of a Java print-preview library (sos.preview), not served by any registry.
package sos.preview;

/**
 * Gives the text of a page number; subclasses change it.
 */
public class DefaultPageNumberRenderer {

	protected String pageNumberToString(int pageNumber) {
		return String.valueOf(pageNumber);
	}

	public String toString() {
		return "N (centered)";
	}
}
