/*
 * Turns an XmlNode tree into Java objects. unmarshall first settles the target type: the DPO type
 * that MapperProvider registers for the hint, or else a DPO class named by the node's "type"
 * attribute. It then dispatches on that type. A plain type with no children becomes a value read
 * by a value mapper. A plain type with children becomes an object whose children are set as
 * fields. Maps go to MapUnmarshaller, and anything else becomes an Object[]. setField recurses
 * into unmarshall with each field's declared type and unwraps DPO results with get(), and
 * castValue adapts an array result to a List or a typed array.
 */
package zaldalix.persistence.databinding;

import dressing.model.persistence.dpos.DPO;
import dressing.model.persistence.mappers.MapperProvider;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zaldalix.runtime.ReflectionUtils;
import zaldalix.xml.XmlNode;

public class XmlUnmarshaller {

    public Object unmarshall(XmlNode node, Class hint) {
        Class<? extends DPO> persistableForm =
                MapperProvider.getInstance().getPersistableType(hint);

        // The "type" attribute is only used here when the hint has no registered persistable type,
        // and only a class assignable to DPO replaces it; a class that fails to load is printed
        // and ignored.
        String serializedType = node.getAttr("type");
        if (persistableForm == null && serializedType != null) {
            try {
                Class<?> clazz = Class.forName(serializedType, false,
                        XmlUnmarshaller.class.getClassLoader());
                if (clazz != null) {
                    if (DPO.class.isAssignableFrom(clazz)) {
                        persistableForm = (Class<? extends DPO>) clazz;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Because a DPO class is neither an array, a collection nor a map, it counts as a simple
        // type below and goes to unmarshallObject, which unwraps it with get().
        if (persistableForm != null) {
            hint = persistableForm;
        }

        // "Simple" here means anything that is not an array, collection or map, so ordinary bean
        // classes with child nodes also take the object branch.
        if (isSimpleTypeNode(node, hint)) {
            if (isValueNode(node)) {
                return getValue(node, hint);
            } else {
                return unmarshallObject(node, hint);
            }
        } else if (isMapNode(node, hint)) {
            return unmarshallMap(node, hint);
        } else {
            return unmarshallArray(node, hint);
        }
    }

    /**
     * The result is always an Object[], whatever the hint. Children get the component type only
     * when the hint is an array, so for hint String[] each child is read with String.class; with a
     * List or null hint each child falls back to its own "type" attribute.
     */
    private Object[] unmarshallArray(XmlNode node, Class hint) {
        ArrayList<Object> objects = new ArrayList<>();
        Class type = null;

        if (hint != null && hint.isArray()) {
            type = hint.getComponentType();
        }

        for (XmlNode child : node.getChildren()) {
            objects.add(unmarshall(child, type));
        }

        return objects.toArray(new Object[]{});
    }

    private Map unmarshallMap(XmlNode node, Class hint) {
        // The layout is chosen by the first child's element name: an "entry" child selects
        // entry-set parsing, and any other name selects attribute-based parsing.
        if (node.getFirstChild().getName().equals("entry")) {
            return MapUnmarshaller.unmarshallMapAsEntrySet(node, this, hint);
        } else {
            return MapUnmarshaller.unmarshallMapBaseonAttribute(node, this, hint);
        }

    }


    private boolean isMapNode(XmlNode node, Class hint) {
        Class clazz = hint;
        // With no useful hint, the "type" attribute decides, and a failed lookup reports the node
        // as not a map.
        if (clazz == null || clazz == Object.class) {
            try {
                String clazzName = node.getAttr("type");
                clazz = ReflectionUtils.getClass(clazzName);
            } catch (Exception e) {
                return false;
            }
        }
        return Map.class.isAssignableFrom(clazz);
    }


    public static boolean isSimpleTypeNode(XmlNode node, Class hint) {
        try {
            // A null hint makes the "type" attribute decide; any exception, such as a missing
            // attribute, yields false, so the node falls through to the map or array checks.
            Class clazz = hint == null ? ReflectionUtils.getClass(node.getAttr("type")) : hint;
            return ReflectionUtils.isSimpleType(clazz);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isValueNode(XmlNode node) {
        return node.getChildren().isEmpty();
    }

    public static Object getValue(XmlNode node, Class hint) {
        Class clazz = hint;
        // An Object hint is too vague to choose a mapper, so the "type" attribute is resolved
        // instead; primitive names such as "int" resolve to wrapper classes.
        if (clazz == null || clazz == Object.class) {
            String type = node.getAttr("type");
            try {
                clazz = ReflectionUtils.getClass(type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        CustomValueMapper mapper = MapperProvider.getInstance().getValueTypeMapper(clazz);
        return mapper.read(node.getValue(), clazz);
    }

    private Object unmarshallObject(XmlNode node, Class typeHint) {
        // With no hint, the class comes from TypeRegister by node; if that also gives nothing, the
        // node produces null.
        Class clazz = typeHint == null ? TypeRegister.getType(node) : typeHint;
        if (clazz == null) return null;

        Object instance = null;
        try {
            instance = clazz.getConstructor().newInstance();

            // Each child is set inside its own try block, so one failing field is printed and
            // skipped without losing the rest of the object.
            for (XmlNode child : node.getChildren()) {
                try {
                    setField(instance, child);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (instance instanceof DPO) {
            instance = ((DPO) instance).get();
        }
        return instance;


    }


    private void setField(Object parent, XmlNode fieldNode) {
        // The child element name is the field name; an unknown name is reported on stderr and the
        // child is skipped.
        Field field = TypeRegister.getField(parent.getClass(), fieldNode.getName());
        if (field == null) {
            System.err.println("could not find field " + fieldNode.getName());
            return;
        }

        Object fieldValue = unmarshall(fieldNode, field.getType());
        // A null result leaves the field at whatever value the no-arg constructor gave it.
        if (fieldValue != null) {
            if (fieldValue instanceof DPO) {
                fieldValue = ((DPO)fieldValue).get();
            }
            try {
                boolean isAccessible = field.trySetAccessible();
                if (!isAccessible) {
                    // look for setter
                    ReflectionUtils.findSetter(field);
                } else {
                    Class componentType = field.getType().getComponentType();
                    // Non-array fields have no component type, so Object is passed on; castValue
                    // only uses it when the value is an array.
                    if (componentType == null) {
                        componentType = Object.class;
                    }
                    fieldValue = castValue(fieldValue, field.getType(), componentType);
                    field.set(parent, fieldValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Object castValue(Object value, Class<?> target, Class componentType) {
        // An exact class match needs no conversion, so an Object[] is returned as is for an
        // Object[] field.
        if (value.getClass() == target)
            return value;
        Class valueClass = value.getClass();
        // Non-simple values, in practice the Object[] from unmarshallArray, are reshaped unless
        // the target is a Map.
        if (!ReflectionUtils.isSimpleType(valueClass)) {
            if (!Map.class.isAssignableFrom(target)) {
                List list = ReflectionUtils.getList(value, componentType);
                if (List.class.isAssignableFrom(target)) {
                    return list;
                }
                // Example: Object[]{"a","b"} for a String[] field becomes a new String[2] filled
                // in order, while a List field receives the list itself.
                Object array = Array.newInstance(componentType, list.size());
                int index = 0;
                for (Object element : list) {
                    Array.set(array, index++, element);
                }
                return array;
            }
        } else {
            if (valueClass.getName() == "java.lang.String" && target.getName() == "long") {
                value = Long.valueOf((String) value);
            }
        }
        return value;
    }


}
