package dressing.model;

import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import dressing.cam.model.Direction;

import java.util.ArrayList;
import java.util.List;

import param.Face;

/**
 * One face of a board with its own frame: X along the face's direction_X, Y along direction_Y
 * and Z along direction_Z, into the board. Its origin is the corner of the face where the three
 * run positive, so face coordinates map onto the board by {@link #getTransformMatrix()}. It sits
 * at the board's origin and holds the assembly containers placed on it.
 */
public class FaceModel extends Piece2D {

	private final Face face;
	private final Piece2D piece;
	private final List<AssemblyContainerModel> assemblies = new ArrayList<>();

	public FaceModel(Face face, Piece2D piece) {
		this.face = face;
		this.piece = piece;
		setParentdesign(piece);
		setName(face.getSide() != null ? face.getSide().name() : null);
		setMechanicDesignDefinition(piece.getMechanicDesignDefinition());
		setMechanicDesignElementDefinition(piece.getMechanicDesignElementDefinition());
		setPiecetype(piece.getPiecetype());
		setMaterial(piece.getMaterial());
		Vector3 size = piece.getSize();
		setLongeurext(Math.abs(axis(face.getDirection_X()).dot(size)));
		setHauteurext(Math.abs(axis(face.getDirection_Y()).dot(size)));
		setProfondeurext(Math.abs(axis(face.getDirection_Z()).dot(size)));
	}

	private static Vector3 axis(param.Direction direction) {
		return Direction.valueOf(direction.getLiteral()).toVector();
	}

	public Direction getDirX() {
		return Direction.valueOf(face.getDirection_X().getLiteral());
	}

	/**
	 * Face point to board point: the three face axes as columns, then the face origin.
	 */
	public Matrix4 getTransformMatrix() {
		Vector3 size = piece.getSize();
		Vector3 origin = new Vector3();
		Vector3[] axes = { axis(face.getDirection_X()), axis(face.getDirection_Y()), axis(face.getDirection_Z()) };
		for (Vector3 axis : axes) {
			if (axis.x + axis.y + axis.z < 0) {
				origin.add(axis.cpy().scl(-1).scl(size));
			}
		}
		return new Matrix4(new float[] { axes[0].x, axes[0].y, axes[0].z, 0, axes[1].x, axes[1].y, axes[1].z, 0, axes[2].x,
				axes[2].y, axes[2].z, 0, origin.x, origin.y, origin.z, 1 });
	}

	/**
	 * The rotation of {@link #getTransformMatrix()}, for directions.
	 */
	public Matrix3 getRotationMatrix() {
		return new Matrix3().set(getTransformMatrix());
	}

	public Piece2D getPiece() {
		return piece;
	}

	public List<AssemblyContainerModel> getAssemblies() {
		return assemblies;
	}
}
