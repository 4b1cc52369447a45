/*
 * A fixed set of three country constants, referenced by the field in Driver.
 */
package test;

public enum Contry {
	brazil, Qatar, tunise
}
