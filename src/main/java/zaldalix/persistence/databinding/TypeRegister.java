package zaldalix.persistence.databinding;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import zaldalix.xml.XmlNode;

/**
 * Classes named by the type attribute of the XML nodes, and the fields named by their children.
 */
public class TypeRegister {

	private static final Map<String, Class> types = new HashMap<>();

	/** The class named by the node's type attribute; null when absent or unknown. */
	public static Class getType(XmlNode node) {
		String name = node.getAttr("type");
		if (name == null) {
			return null;
		}
		return types.computeIfAbsent(name, key -> {
			try {
				return Class.forName(key, false, TypeRegister.class.getClassLoader());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		});
	}

	/**
	 * The field of owner or of one of its superclasses named xmlName, in any case (attribute names
	 * are written lower-cased); null when there is none.
	 */
	public static Field getField(Class owner, String xmlName) {
		for (Class type = owner; type != null; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (field.getName().equalsIgnoreCase(xmlName)) {
					return field;
				}
			}
		}
		return null;
	}
}
