/*
 * Lists the interaction and display modes a 3D canvas can be in.
 */
package dressing.handlers.canvas3d;

public enum Canvas3DModes {
	ORBITVIEW,DESIGNVIEW,SELECTSPACE3D,SOLID3D,CROQUIS,DEFALQUER, INNERCOTATION
}
