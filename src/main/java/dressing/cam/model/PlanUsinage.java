package dressing.cam.model;

/**
 * The six faces of a board a machine works from. FRONT looks at the board's XY side from +Z,
 * BACK from -Z, LEFT and RIGHT at its ZY sides from -X and +X, TOP and DOWN at its XZ sides
 * from +Y and -Y.
 */
public enum PlanUsinage {
	FRONT, BACK, LEFT, RIGHT, TOP, DOWN
}
