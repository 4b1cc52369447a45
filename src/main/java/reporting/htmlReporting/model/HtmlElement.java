/*
 * An HTML node with a tag name, plus a helper that appends class names to its class attribute.
 */
package reporting.htmlReporting.model;

public class HtmlElement extends HtmlNodeImpl {

	public HtmlElement(String name) {
		super(name);
	}
	
	protected HtmlElement() {
		super();
	}
	
	public void appendClass(String... classes) {
		appendAttribute("class", classes);
	}

}
