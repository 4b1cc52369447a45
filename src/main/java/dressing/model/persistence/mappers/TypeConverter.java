/*
 * Concrete TypeMapper over T that adds no members of its own.
 */
package dressing.model.persistence.mappers;

public class TypeConverter<T> implements TypeMapper<T> {
}
