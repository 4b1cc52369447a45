/*
 * Prints page numbers as "- N -", so page 3 shows as "- 3 -"; toString gives its label.
 */
package dressing.ui.exemples.print;

import sos.preview.DefaultPageNumberRenderer;

class CustomPageNumberRenderer1 extends DefaultPageNumberRenderer 
{
	protected String pageNumberToString(int pageNumber) 
	{
		return "- " + pageNumber + " -";
	}

	public String toString() 
	{
		return "- N - (centered)";
	}
}
