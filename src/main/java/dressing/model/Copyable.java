/*
 * Declares one generic method, copy, returning a value of type T.
 */
package dressing.model;

public interface Copyable<T> {

	public abstract T copy();

}
