package zaldalix.persistence.databinding;

import dressing.model.persistence.mappers.TypeMapper;

/**
 * Turns the text of an XML value node into a value of the given type.
 */
public interface CustomValueMapper<T> extends TypeMapper<T> {

	T read(String serialized, Class type);
}
