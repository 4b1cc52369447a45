/*
 * Three orientation constants, ordinals 0 to 2, carrying no data or methods.
 */
package dressing.model.types;

public enum Orientation {

	HORIZONTAL,VERTICAL,PROUFOUND;

}
