/*
 * Minimal read-only view of an HTML node: its name and content.
 */
package reporting.htmlReporting.model;

public interface HtmlNode {

	String getName();

	String getContent();

}
