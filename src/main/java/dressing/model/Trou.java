package dressing.model;

import com.badlogic.gdx.math.Vector3;

import dressing.cam.model.CamShape;
import dressing.cam.model.Cercle2D;
import dressing.cam.model.Direction;

import java.util.Map;

/**
 * A drilled hole: it starts at its position and goes along its direction over its depth. The
 * opposite values are those of the hole drilled the other way at the same place.
 */
public class Trou extends Usinage {

	protected Direction direction = Direction.ZMINUS;
	protected double diameter;
	protected double depth;
	protected double oppositeTrouDepth;
	protected double oppositeDiameter;

	@Override
	protected void applyValues(Map<String, Object> values) {
		super.applyValues(values);
		if (values.get("troudiametre") != null)
			setDiameter((Double) values.get("troudiametre"));
		if (values.get("troudepth") != null)
			setDepth((Double) values.get("troudepth"));
		Object value = values.get("opposite.troudepth");
		oppositeTrouDepth = value != null ? (Double) value : getDepth();
		value = values.get("opposite.troudiametre");
		oppositeDiameter = value != null ? (Double) value : getDiameter();
	}

	public Direction getOppositeDirection() {
		switch (direction) {
		case XPLUS:
			return Direction.XMINUS;
		case XMINUS:
			return Direction.XPLUS;
		case YPLUS:
			return Direction.YMINUS;
		case YMINUS:
			return Direction.YPLUS;
		case ZPLUS:
			return Direction.ZMINUS;
		default:
			return Direction.ZPLUS;
		}
	}

	/**
	 * Start in the board's frame, a new vector.
	 */
	public Vector3 getStart() {
		return new Vector3((float) getXpos(), (float) getYpos(), (float) getZpos());
	}

	/**
	 * Absolute end: the absolute start moved along the direction by the depth.
	 */
	public Point3D getEndPoint() {
		Vector3 dir = direction.toVector();
		return new Point3D(getXPosABS() + dir.x * depth, getYPosABS() + dir.y * depth, getZPosABS() + dir.z * depth);
	}

	/**
	 * The hole seen on the face it is drilled from.
	 */
	@Override
	public CamShape getShape() throws DesignException {
		if (!(getParentdesign() instanceof Piece2D)) {
			throw new DesignException("le trou " + getName() + " n'est pas sur une pièce");
		}
		return new Cercle2D(this);
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public double getDiameter() {
		return diameter;
	}

	public void setDiameter(double diameter) {
		this.diameter = diameter;
	}

	public double getDepth() {
		return depth;
	}

	public void setDepth(double depth) {
		this.depth = depth;
	}

	public double getOppositeTrouDepth() {
		return oppositeTrouDepth;
	}

	public double getOppositeDiameter() {
		return oppositeDiameter;
	}
}
