package dressing.model;

/**
 * A pocket or a cut-out in a board; one that crosses the board splits it into parts in the 3D
 * model.
 */
public class Cavity extends Usinage {
}
