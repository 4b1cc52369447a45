package zaldalix.persistence.databinding;

import java.util.HashMap;
import java.util.Map;

import zaldalix.xml.XmlNode;

/**
 * Rebuilds maps: from entry children holding a key and a value node, or from the attributes and
 * the children of the map node, keyed by their names.
 */
public class MapUnmarshaller {

	public static Map unmarshallMapAsEntrySet(XmlNode node, XmlUnmarshaller unmarshaller, Class hint) {
		Map map = newMap(node, hint);
		for (XmlNode entry : node.getChildren()) {
			XmlNode key = null;
			XmlNode value = null;
			for (XmlNode child : entry.getChildren()) {
				if (child.getName().equals("key")) {
					key = child;
				} else if (child.getName().equals("value")) {
					value = child;
				}
			}
			if (key != null) {
				map.put(read(key, unmarshaller), value == null ? null : read(value, unmarshaller));
			}
		}
		return map;
	}

	public static Map unmarshallMapBaseonAttribute(XmlNode node, XmlUnmarshaller unmarshaller, Class hint) {
		Map map = newMap(node, hint);
		node.getAttributes().forEach((name, value) -> {
			if (!name.equals("type")) {
				map.put(name, value);
			}
		});
		for (XmlNode child : node.getChildren()) {
			map.put(child.getName(), read(child, unmarshaller));
		}
		return map;
	}

	/** A leaf without a type attribute is a string. */
	private static Object read(XmlNode node, XmlUnmarshaller unmarshaller) {
		if (node.getAttr("type") == null && node.getChildren().isEmpty()) {
			return node.getValue();
		}
		return unmarshaller.unmarshall(node, null);
	}

	private static Map newMap(XmlNode node, Class hint) {
		Class type = hint == null || hint.isInterface() ? TypeRegister.getType(node) : hint;
		try {
			return (Map) type.getConstructor().newInstance();
		} catch (Exception e) {
			return new HashMap();
		}
	}
}
