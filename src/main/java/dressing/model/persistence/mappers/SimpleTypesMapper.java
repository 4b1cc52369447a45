/*
 * Empty generic class over T, with no fields or methods.
 */
package dressing.model.persistence.mappers;

public class SimpleTypesMapper<T> {
}
