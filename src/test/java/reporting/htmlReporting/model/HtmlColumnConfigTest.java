/*
 * getvalue delegates to the column's label provider, so the element 7 comes back as that
 * provider's text, "<7>".
 */
package reporting.htmlReporting.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.jface.viewers.LabelProvider;
import org.junit.jupiter.api.Test;

class HtmlColumnConfigTest {

	@Test
	void cellTextComesFromTheLabelProvider() {
		HtmlColumnConfig column = new HtmlColumnConfig();
		column.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return "<" + element + ">";
			}
		});
		assertEquals("<7>", column.getvalue(7));
	}
}
