/*
 * Gives implementers a default hello that prints I1 to standard error.
 */
package test;

public interface I1 {
	default void hello() {
		System.err.println("I1");
	}
	
}
