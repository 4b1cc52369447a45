package dressing.cam.model;

import com.badlogic.gdx.math.Vector2;

import dressing.model.DesignException;
import dressing.model.Piece2D;
import dressing.model.Trou;

/**
 * A hole seen on the face it is drilled from: its centre in the face and its radius, and the
 * depth to drill.
 */
public class Cercle2D extends CamShape {

	protected double radius;
	protected double depth;

	public Cercle2D(double xPos, double yPos, double radius) {
		super(null, null);
		this.xPos = xPos;
		this.yPos = yPos;
		this.radius = radius;
	}

	/**
	 * The hole on the face its direction enters; it must be on a board.
	 */
	public Cercle2D(Trou trou) {
		super(Util.getPlan(trou), trou);
		init();
	}

	@Override
	public void check() throws DesignException {
		if (usin != null && !(usin.getParentdesign() instanceof Piece2D))
			throw new DesignException("impossible de créer un cercle d'un trou hors d'une pièce");
	}

	/**
	 * Same face coordinates as Cuboid: BACK and RIGHT mirror across the board, TOP mirrors the
	 * depth.
	 */
	@Override
	protected void init() {
		Trou trou = (Trou) usin;
		Piece2D piece = (Piece2D) trou.getParentdesign();
		switch (plan) {
		case BACK:
			xPos = piece.getLongeurext() - trou.getXpos();
			yPos = trou.getYpos();
			break;
		case LEFT:
			xPos = trou.getZpos();
			yPos = trou.getYpos();
			break;
		case RIGHT:
			xPos = piece.getProfondeurext() - trou.getZpos();
			yPos = trou.getYpos();
			break;
		case TOP:
			xPos = trou.getXpos();
			yPos = piece.getProfondeurext() - trou.getZpos();
			break;
		case DOWN:
			xPos = trou.getXpos();
			yPos = trou.getZpos();
			break;
		default:
			xPos = trou.getXpos();
			yPos = trou.getYpos();
		}
		radius = trou.getDiameter() / 2;
		depth = trou.getDepth();
	}

	/**
	 * One drilling cycle: to the centre, down to the depth, back to the retract plane.
	 */
	@Override
	public String getGcode() {
		return Tool.CANNED_CYCLE_COMMAND + " X" + xPos + " Y" + yPos + " Z" + (-depth) + " R" + Tool.Z_OFFSET + "\n";
	}

	public Vector2 getCenter() {
		return new Vector2((float) xPos, (float) yPos);
	}

	public double getDiameter() {
		return 2 * radius;
	}
}
