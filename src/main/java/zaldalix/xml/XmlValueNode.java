/*
 * An XmlNode that carries an arbitrary value object together with a Class kept for it.
 */
package zaldalix.xml;

public class XmlValueNode extends XmlNode {
    private Object value;
    private Class type;
}
