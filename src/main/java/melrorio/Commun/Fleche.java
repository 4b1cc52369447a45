package melrorio.Commun;

/**
 * A dimension arrow of the plan or of a wall view: a measured segment, drawn as a line at an offset
 * in a colour, with its arrow head at the start (0), the end (1) or both (2).
 */
public class Fleche {
	private final Measure flecheSegment = new Measure();
	private int direction = 2;

	public Measure getFlecheSegment() {
		return flecheSegment;
	}

	/** The line of the arrow: the measured segment with its offset and colour. */
	public LineObject getLine() {
		return flecheSegment.getLineSegment();
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}
}
