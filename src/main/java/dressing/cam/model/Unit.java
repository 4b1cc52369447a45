/*
 * Length units for a Tool; MILLIMETRE is the two-argument constructor's default.
 */
package dressing.cam.model;

enum Unit {
	MILLIMETRE,Inch
}
