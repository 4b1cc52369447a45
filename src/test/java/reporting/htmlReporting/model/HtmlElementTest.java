/*
 * appendClass gathers every class name into one class attribute in call order, attribute values
 * escape double quotes, and appendText escapes < and &, while appendHtml inserts raw markup.
 * append returns the child, so attributes can be chained onto it, and the input is written without
 * a closing tag. Children render in the order they were appended.
 */
package reporting.htmlReporting.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HtmlElementTest {

	@Test
	void classesJoinOneAttributeAndChildrenRenderInOrder() {
		HtmlElement cell = new HtmlElement("td");
		cell.appendClass("right", "total");
		cell.appendClass("bold");
		cell.appendAttribute("title", "a \"b\"");
		cell.appendText("1 < 2 & 3");
		cell.append(new HtmlElement("input")).appendAttribute("id", "input-qty");
		cell.appendHtml("&#8960 8");
		assertEquals("<td class=\"right total bold\" title=\"a &quot;b&quot;\">1 &lt; 2 &amp; 3<input id=\"input-qty\">"
				+ "&#8960 8</td>", cell.getContent());
		assertEquals("td", cell.getName());
	}
}
