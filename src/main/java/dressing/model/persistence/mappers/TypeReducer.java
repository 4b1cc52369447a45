/*
 * Abstract TypeMapper over T that declares no members.
 */
package dressing.model.persistence.mappers;

public abstract class TypeReducer<T> implements TypeMapper<T> {

}
