package dressing.model;

import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.List;

import param.AssemblyContainer;

/**
 * An assembly slot placed on a face: its position is in the face's frame, its absolute position
 * goes through the face's transform.
 */
public class AssemblyContainerModel extends DesignObject3D {

	private final AssemblyContainer node;
	private final FaceModel face;
	private final List<Usinage> usinages = new ArrayList<>();
	private Piece2D motherPiece;

	public AssemblyContainerModel(AssemblyContainer node, FaceModel face) {
		this.node = node;
		this.face = face;
		setParentdesign(face);
		setName(node.getName());
	}

	public AssemblyContainer getNode() {
		return node;
	}

	/**
	 * Position in the face frame, a new vector.
	 */
	public Vector3 getPosition() {
		return new Vector3((float) getXpos(), (float) getYpos(), (float) getZpos());
	}

	private Vector3 getAbsolutePosition() {
		return getPosition().mul(face.getTransformMatrix()).add((float) face.getXPosABS(), (float) face.getYPosABS(),
				(float) face.getZPosABS());
	}

	@Override
	public double getXPosABS() {
		return getAbsolutePosition().x;
	}

	@Override
	public double getYPosABS() {
		return getAbsolutePosition().y;
	}

	@Override
	public double getZPosABS() {
		return getAbsolutePosition().z;
	}

	public void addUsinage(Usinage usinage) {
		usinages.add(usinage);
	}

	public void setMotherPiece(Piece2D motherPiece) {
		this.motherPiece = motherPiece;
	}
}
