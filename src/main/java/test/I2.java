/*
 * Has the same hello signature as I1, but prints I2 to standard error instead.
 */
package test;

public interface I2 {
	default void hello() {
		System.err.println("I2");
	}
	
}
