/*
 * Lists the three kinds of shape: polygon, polyline and arc.
 */
package melrorio.shapes;

public enum ShapeType {
  POLYGON   ,
  POLYLINE  ,
  ARC       ;
}
