/*
 * Three relation kinds, NOT_RELATED, TANGENT and INTERSECTION, ordinals 0 to 2.
 */
package dressing.model.types;

public enum IntersectionType {

	NOT_RELATED,TANGENT,INTERSECTION;

}
