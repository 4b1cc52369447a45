package reporting;

import com.badlogic.gdx.math.Vector2;

/**
 * A segment of a cotation. It keeps its own copies of its ends: every getter returns a new vector,
 * so callers may change what they get.
 */
public class Line {

	private final Vector2 start;
	private final Vector2 end;
	private final boolean dashed;

	public Line(Vector2 start, Vector2 end, boolean dashed) {
		this.start = start.cpy();
		this.end = end.cpy();
		this.dashed = dashed;
	}

	public Vector2 getStart() {
		return start.cpy();
	}

	public Vector2 getEnd() {
		return end.cpy();
	}

	public boolean isDashed() {
		return dashed;
	}

	public Vector2 getMiddle() {
		return start.cpy().add(end).scl(0.5f);
	}

	/**
	 * end - start, not normalised.
	 */
	public Vector2 getDirection() {
		return end.cpy().sub(start);
	}

	/**
	 * The direction turned a quarter counter-clockwise, not normalised.
	 */
	public Vector2 getNormal() {
		Vector2 direction = getDirection();
		return new Vector2(-direction.y, direction.x);
	}

	public Line getInversed() {
		return new Line(end, start, dashed);
	}

	public float getLength() {
		return start.dst(end);
	}

	public void translate(float dx, float dy) {
		start.add(dx, dy);
		end.add(dx, dy);
	}

	/**
	 * Whether p lies on the infinite line through this segment, within 0.001.
	 */
	public boolean isOnline(Vector2 p) {
		float length = getLength();
		if (length == 0)
			return start.epsilonEquals(p, 0.001f);
		return Math.abs(getDirection().crs(p.x - start.x, p.y - start.y)) / length <= 0.001f;
	}

	public Line cpy() {
		return new Line(start, end, dashed);
	}

	@Override
	public int hashCode() {
		return 31 * start.hashCode() + end.hashCode() + (dashed ? 1 : 0);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Line))
			return false;
		Line other = (Line) obj;
		return start.equals(other.start) && end.equals(other.end) && dashed == other.dashed;
	}
}
