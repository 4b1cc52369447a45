package zaldalix.persistence.databinding;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import dressing.model.persistence.dpos.DPO;
import dressing.model.persistence.mappers.MapperProvider;

import zaldalix.runtime.ReflectionUtils;
import zaldalix.xml.XmlNode;

/**
 * Reads and writes persisted objects. Reading, the XML is parsed into an XmlNode tree, which the
 * XmlUnmarshaller turns into the object (through its DPO when it has one). Writing gives the form
 * it reads: an element per value, named by its field, with the class in its type attribute (the
 * DPO's for a persistable class), the text of a simple value, an element per item of an array or
 * collection, an entry with a key and a value per entry of a map, and an element per non-transient
 * field of any other object; null values and empty collections are left out.
 */
public class XmlMapper {

	public XmlMapper() {
	}

	public Object read(InputStream in, Class hint) throws Exception {
		return new XmlUnmarshaller().unmarshall(parse(in), hint);
	}

	public void write(Object value, String rootName, OutputStream out) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		document.appendChild(toElement(document, rootName, value));
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(document), new StreamResult(out));
	}

	private Element toElement(Document document, String name, Object value) throws ReflectiveOperationException {
		Element element = document.createElement(name);
		Class<? extends DPO> persistableForm = MapperProvider.getInstance().getPersistableType(value.getClass());
		if (persistableForm != null) {
			value = persistableForm.getConstructor().newInstance().from(value);
		}
		Class type = value instanceof Enum ? ((Enum) value).getDeclaringClass() : value.getClass();
		element.setAttribute("type", type.getName());
		if (type.isArray()) {
			for (int i = 0; i < Array.getLength(value); i++) {
				append(document, element, type.getComponentType().getSimpleName(), Array.get(value, i));
			}
		} else if (value instanceof Collection) {
			for (Object item : (Collection) value) {
				append(document, element, "item", item);
			}
		} else if (value instanceof Map) {
			for (Map.Entry entry : ((Map<?, ?>) value).entrySet()) {
				Element entryElement = (Element) element.appendChild(document.createElement("entry"));
				append(document, entryElement, "key", entry.getKey());
				append(document, entryElement, "value", entry.getValue());
			}
		} else if (value instanceof String || ReflectionUtils.isPrimitive(type)
				|| MapperProvider.getInstance().getValueTypeMapper(type) != NaiveValueMapper.getInstance()) {
			element.setTextContent(value instanceof Class ? ((Class) value).getName()
					: value instanceof Enum ? ((Enum) value).name() : value.toString());
		} else {
			for (Field field : ReflectionUtils.getNonTransientField(value)) {
				field.setAccessible(true);
				append(document, element, field.getName(), field.get(value));
			}
		}
		return element;
	}

	private void append(Document document, Element parent, String name, Object value) throws ReflectiveOperationException {
		if (!ReflectionUtils.isNullOrEmptyCollection(value)) {
			parent.appendChild(toElement(document, name, value));
		}
	}

	public XmlNode parse(InputStream in) throws Exception {
		return toNode(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
	}

	private XmlNode toNode(Element element) {
		XmlNode node = new XmlNode(element.getTagName());
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			node.setAttr(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
		StringBuilder text = new StringBuilder();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element) {
				node.addChild(toNode((Element) child));
			} else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			}
		}
		node.setValue(text.toString().trim());
		return node;
	}
}
