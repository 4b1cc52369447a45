/*
 * Four caisson kinds, EXTREME_GAUCHE at ordinal 0 through MONO_CAISSON at ordinal 3.
 */
package dressing.model.types;

public enum CaissonType {
	
	
	EXTREME_GAUCHE,MILIEU,EXTREME_DROITE,
	
	MONO_CAISSON;
	
}
