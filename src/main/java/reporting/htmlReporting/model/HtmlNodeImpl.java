package reporting.htmlReporting.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An HTML element with its attributes and its children (elements, text or ready HTML), rendered
 * in the order they were appended. Values appended to one attribute are space-joined, as in a
 * class list. A node without a name renders its children only.
 */
public class HtmlNodeImpl implements HtmlNode {

	/** Elements written without an end tag. */
	private static final Set<String> VOID_ELEMENTS = Set.of("input", "br", "hr", "img", "meta", "link");

	private String name;
	private final Map<String, List<String>> attributes = new LinkedHashMap<>();
	private final List<Object> children = new ArrayList<>();

	public HtmlNodeImpl(String name) {
		this.name = name;
	}

	protected HtmlNodeImpl() {
	}

	public void appendAttribute(String name, String... values) {
		attributes.computeIfAbsent(name, key -> new ArrayList<>()).addAll(Arrays.asList(values));
	}

	/**
	 * Appends the child and returns it, so that it can be filled next.
	 */
	public <T extends HtmlNode> T append(T child) {
		children.add(child);
		return child;
	}

	/**
	 * Appends text, escaped.
	 */
	public HtmlNodeImpl appendText(String text) {
		children.add(escape(text == null ? "" : text));
		return this;
	}

	/**
	 * Appends markup as it is (an SVG drawing, an entity).
	 */
	public HtmlNodeImpl appendHtml(String html) {
		children.add(html);
		return this;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getContent() {
		StringBuilder content = new StringBuilder();
		if (name != null) {
			content.append('<').append(name);
			attributes.forEach((key, values) -> content.append(' ').append(key).append("=\"")
					.append(escape(String.join(" ", values))).append('"'));
			content.append('>');
			if (VOID_ELEMENTS.contains(name))
				return content.toString();
		}
		for (Object child : children)
			content.append(child instanceof HtmlNode ? ((HtmlNode) child).getContent() : child);
		if (name != null)
			content.append("</").append(name).append('>');
		return content.toString();
	}

	public static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
