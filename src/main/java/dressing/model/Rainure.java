package dressing.model;

/**
 * A groove in a board.
 */
public class Rainure extends Usinage {
}
