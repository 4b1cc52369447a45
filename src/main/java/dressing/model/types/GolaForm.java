/*
 * Six gola forms, three plain ones then three vertical variants, with no fields or methods.
 */
package dressing.model.types;

public enum GolaForm {
	
	GOLA_L,
	
	GOLA_U,
	
	GOLA_BAS,
	
	GOLA_VERTICAL_DROITE,
	GOLA_VERTICAL_GAUCHE,
	GOLA_VERTICAL_DOUBLE
		
}
