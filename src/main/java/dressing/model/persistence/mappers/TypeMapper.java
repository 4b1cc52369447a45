/*
 * Generic interface over T with no methods; TypeConverter and TypeReducer implement it.
 */
package dressing.model.persistence.mappers;

public interface TypeMapper<T> {
}
