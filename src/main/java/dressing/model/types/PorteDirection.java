/*
 * Two directions, LEFT and RIGHT, ordinals 0 and 1, with no methods.
 */
package dressing.model.types;

public enum PorteDirection {
	
	
	LEFT,RIGHT;
}
