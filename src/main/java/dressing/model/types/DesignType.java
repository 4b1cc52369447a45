/*
 * Two design kinds, GENERIC and CLASSIC, ordinals 0 and 1, with no behavior.
 */
package dressing.model.types;

public enum   DesignType {
	
	GENERIC,
	CLASSIC; 
	
}
