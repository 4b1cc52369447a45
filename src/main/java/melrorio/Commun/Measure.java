package melrorio.Commun;

import com.badlogic.gdx.math.Vector2;

import dressing.mathutils.Surface;

import melrorio.screens.room.RoomController;

/**
 * A measured segment in stage units. On a wall view it is tied to the wall's surface, whose scale
 * (stage units per metre) converts it to metres; on the plan the plan's scale does.
 */
public class Measure {
	private LineObject lineSegment = new LineObject();
	private Surface context;

	public void setContext(Surface context) {
		this.context = context;
	}

	public LineObject getLineSegment() {
		return lineSegment;
	}

	/** Stage units per metre. */
	public float getScale() {
		return context != null ? context.getScale() : RoomController.getInstance().getScaleX();
	}

	/** The length in metres. */
	public float getMeasurement() {
		return lineSegment.getLength() / getScale();
	}

	/** Sets the length in stage units; direction as LineObject.setLength (1 keeps the start). */
	public void setLength(float length, int direction) {
		lineSegment.setLength(length, direction);
	}

	/** A copy with its own segment, so that changing one leaves the other. */
	public Measure copy() {
		Measure copy = new Measure();
		copy.context = context;
		LineObject line = lineSegment;
		copy.lineSegment.setStart(line.getStart() == null ? null : line.getStart().cpy());
		copy.lineSegment.setEnd(line.getEnd() == null ? null : line.getEnd().cpy());
		Vector2 tmpVertex = line.getTmpVertex();
		copy.lineSegment.setTmpVertex(tmpVertex == null ? null : tmpVertex.cpy());
		copy.lineSegment.setOffset(line.getOffset());
		copy.lineSegment.setColor(line.getColor());
		return copy;
	}
}
