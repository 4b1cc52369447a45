package zaldalix.persistence.databinding;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import zaldalix.xml.XmlNode;

/**
 * Reads persisted objects: the XML is parsed into an XmlNode tree, which the XmlUnmarshaller turns
 * into the object (through its DPO when it has one).
 */
public class XmlMapper {

	public XmlMapper() {
	}

	public Object read(InputStream in, Class hint) throws Exception {
		return new XmlUnmarshaller().unmarshall(parse(in), hint);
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
