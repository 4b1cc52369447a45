package zaldalix.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import zaldalix.structures.Node;

/**
 * An XML element in memory: its name, attributes, child elements and text.
 */
public class XmlNode implements Node {

	private String name;
	private String value;
	private XmlNode parent;
	private final Map<String, String> attributes = new LinkedHashMap<>();
	private final ArrayList<XmlNode> children = new ArrayList<>();

	public XmlNode() {
	}

	public XmlNode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The value of the attribute, or null when the element has none of that name. */
	public String getAttr(String name) {
		return attributes.get(name);
	}

	public void setAttr(String name, String value) {
		attributes.put(name, value);
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	/** The text content. */
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public XmlNode getParent() {
		return parent;
	}

	@Override
	public ArrayList<XmlNode> getChildren() {
		return children;
	}

	/** The first child element, or null when there is none. */
	public XmlNode getFirstChild() {
		return children.isEmpty() ? null : children.get(0);
	}

	public XmlNode addChild(XmlNode child) {
		child.parent = this;
		children.add(child);
		return child;
	}

	@Override
	public Iterator<Node> iterator() {
		return new ArrayList<Node>(children).iterator();
	}
}
