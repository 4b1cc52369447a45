package dressing.model;

import com.badlogic.gdx.math.Vector3;

import dressing.cam.model.CamShape;
import dressing.cam.model.Cuboid;
import dressing.cam.model.Operation;
import dressing.cam.model.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * A machining of a board: a box placed in the board that carries it. The mother is the board
 * whose definition made it; it stays when the machining moves to another board.
 */
public class Usinage extends DesignObject3D {

	protected Piece2D mother;
	protected final List<Operation> operations = new ArrayList<>();

	public void addOperation(Operation operation) {
		operations.add(operation);
	}

	public void setMother(Piece2D mother) {
		this.mother = mother;
	}

	/**
	 * After a move to another board, turns the position, still relative to the mother, into one
	 * relative to the new parent.
	 */
	public void transformtoParentCords() {
		if (mother == null || getParentdesign() == null || mother == getParentdesign()) {
			return;
		}
		setXpos(getXpos() + mother.getXPosABS() - getParentdesign().getXPosABS());
		setYpos(getYpos() + mother.getYPosABS() - getParentdesign().getYPosABS());
		setZpos(getZpos() + mother.getZPosABS() - getParentdesign().getZPosABS());
	}

	public void setPosition(Vector3 position) {
		setXpos(position.x);
		setYpos(position.y);
		setZpos(position.z);
	}

	public void setSize(Vector3 size) {
		setLongeurext(size.x);
		setHauteurext(size.y);
		setProfondeurext(size.z);
	}

	/**
	 * The eight corners of the box in the parent's frame, new vectors.
	 */
	public ArrayList<Vector3> getCorners() {
		ArrayList<Vector3> corners = new ArrayList<>();
		for (int i = 0; i < 8; i++) {
			corners.add(new Vector3((float) (getXpos() + (i & 1) * getLongeurext()),
					(float) (getYpos() + ((i >> 1) & 1) * getHauteurext()),
					(float) (getZpos() + ((i >> 2) & 1) * getProfondeurext())));
		}
		return corners;
	}

	/**
	 * The pocket seen on the face it is machined from.
	 *
	 * @throws DesignException when it is not on a board
	 */
	public CamShape getShape() throws DesignException {
		if (!(getParentdesign() instanceof Piece2D)) {
			throw new DesignException("l'usinage " + getName() + " n'est pas sur une pièce");
		}
		return new Cuboid(this, Util.getPlan(this));
	}
}
