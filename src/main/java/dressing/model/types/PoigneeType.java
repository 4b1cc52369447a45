/*
 * Two constants, SANS_POIGNEE and AVEC_POIGNEE, ordinals 0 and 1.
 */
package dressing.model.types;

public enum PoigneeType {
	
	SANS_POIGNEE,AVEC_POIGNEE;
	
}
