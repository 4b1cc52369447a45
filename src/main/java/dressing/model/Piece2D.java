package dressing.model;

import com.badlogic.gdx.math.Vector3;

import dressing.cam.model.PlanUsinage;
import dressing.model.types.IntersectionType;
import dressing.model.types.Orientation;
import dressing.model.types.PieceType;

import java.util.ArrayList;
import java.util.List;

import param.Material;
import param.MaterialTypeInstance;
import param.MechanicDesignElment;

/**
 * A board of a design, built from one element of the design (its definition): sizes and
 * position, piece type, material and finish, faces with their assembly systems and its
 * machinings (holes, grooves, cavities) as children.
 */
public class Piece2D extends DesignObject3D {

	protected MechanicDesignElment mechanicDesignElementDefinition;
	protected PieceType piecetype = PieceType.GENERIC;
	protected final List<FaceModel> faces = new ArrayList<>();
	protected boolean errorexist;
	protected String errormsg = "";
	protected PieceSplitManager partsManager;
	protected boolean solid = true;
	protected Material material;
	protected MaterialTypeInstance materialType;
	protected MaterialTypeInstance vitreMaterialType;

	public Piece2D() {
	}

	/**
	 * Builds the machinings of the element's usinage node on this board, then the assembly
	 * systems of its faces.
	 */
	@Override
	public void createUsinage(List<Usinage> usins, boolean cavityOnly) throws Exception {
		if (mechanicDesignElementDefinition != null && mechanicDesignElementDefinition.getUsinage() != null) {
			MechanicDesignUsinageManager.buildUsinageNode(this, mechanicDesignElementDefinition.getUsinage(), usins, cavityOnly);
		}
		MechanicDesignAssemblyManager.createDynamicAssemblySystem(this, usins, cavityOnly);
		super.createUsinage(usins, cavityOnly);
	}

	/**
	 * Also drops the faces, which carry the assembly machinings.
	 */
	@Override
	public void deleteUsinage() {
		super.deleteUsinage();
		faces.clear();
	}

	/**
	 * The boards under root whose box meets the target's, touching included.
	 */
	public static List<Piece2D> getIntersectedPieces(DesignObject3D target, DesignObject3D root) {
		List<Piece2D> pieces = new ArrayList<>();
		Plan3D box = new Plan3D(target);
		for (Piece2D piece : root.getListPieces()) {
			if (!Plan3D.getPlan3DType(new Plan3D(piece).getIntersection(box)).equals(IntersectionType.NOT_RELATED)) {
				pieces.add(piece);
			}
		}
		return pieces;
	}

	/**
	 * The thin axis of the board: Y for a horizontal board, X for a vertical one, Z for a
	 * front-facing one.
	 */
	public Orientation getPieceOrientation() {
		if (getHauteurext() <= getLongeurext() && getHauteurext() <= getProfondeurext()) {
			return Orientation.HORIZONTAL;
		}
		if (getLongeurext() <= getProfondeurext()) {
			return Orientation.VERTICAL;
		}
		return Orientation.PROUFOUND;
	}

	/**
	 * The face showing the board's largest side.
	 */
	public PlanUsinage getPrimaryPrespective() {
		switch (getPieceOrientation()) {
		case HORIZONTAL:
			return PlanUsinage.TOP;
		case VERTICAL:
			return PlanUsinage.LEFT;
		default:
			return PlanUsinage.FRONT;
		}
	}

	/**
	 * The top-left corner of the board as drawn in that view, Y pointing down the screen. Only
	 * FRONT is drawn; other views give the origin.
	 */
	public Point3D getConvertedPointIn2D(PlanUsinage plan) {
		if (plan == PlanUsinage.FRONT) {
			return new Point3D(getXPosABS(), -(getYPosABS() + getHauteurext()), 0);
		}
		return new Point3D();
	}

	/**
	 * The eight corners of the board in its own frame.
	 */
	public ArrayList<Vector3> getCornersList() {
		ArrayList<Vector3> corners = new ArrayList<>();
		for (int i = 0; i < 8; i++) {
			corners.add(new Vector3((i & 1) * (float) getLongeurext(), ((i >> 1) & 1) * (float) getHauteurext(),
					((i >> 2) & 1) * (float) getProfondeurext()));
		}
		return corners;
	}

	public Vector3 getSize() {
		return new Vector3((float) getLongeurext(), (float) getHauteurext(), (float) getProfondeurext());
	}

	/**
	 * Position in the element (the root module, else the root of the tree).
	 */
	public Vector3 getPosition() {
		DesignObject3D element = getRootModule() != null ? getRootModule() : getRoot();
		return new Vector3((float) (getXPosABS() - element.getXPosABS()), (float) (getYPosABS() - element.getYPosABS()),
				(float) (getZPosABS() - element.getZPosABS()));
	}

	public Vector3 getCenter() {
		return getPosition().mulAdd(getSize(), 0.5f);
	}

	public List<Usinage> getusinage() {
		List<Usinage> usinages = new ArrayList<>();
		for (DesignObject3D child : getChilds()) {
			if (child instanceof Usinage)
				usinages.add((Usinage) child);
		}
		return usinages;
	}

	public List<Trou> getTrous() {
		List<Trou> trous = new ArrayList<>();
		for (DesignObject3D child : getChilds()) {
			if (child instanceof Trou)
				trous.add((Trou) child);
		}
		return trous;
	}

	public List<Cavity> getPiecesCavities() {
		List<Cavity> cavities = new ArrayList<>();
		for (DesignObject3D child : getChilds()) {
			if (child instanceof Cavity)
				cavities.add((Cavity) child);
		}
		return cavities;
	}

	public List<Usinage> getCavities() {
		return new ArrayList<>(getPiecesCavities());
	}

	/**
	 * The door-opening transform of the vecmath view, made on first use.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <V, R> TransformManager<V, R> getTransformManager() {
		if (transformManager == null) {
			transformManager = new Piece2DVecmathTransformManager(this);
		}
		return (TransformManager<V, R>) transformManager;
	}

	public MechanicDesignElment getMechanicDesignElementDefinition() {
		return mechanicDesignElementDefinition;
	}

	public void setMechanicDesignElementDefinition(MechanicDesignElment mechanicDesignElementDefinition) {
		this.mechanicDesignElementDefinition = mechanicDesignElementDefinition;
	}

	public PieceType getPiecetype() {
		return piecetype;
	}

	public void setPiecetype(PieceType piecetype) {
		this.piecetype = piecetype;
	}

	public List<FaceModel> getFaces() {
		return faces;
	}

	public void setErrorexist(boolean errorexist) {
		this.errorexist = errorexist;
	}

	public String getErrormsg() {
		return errormsg;
	}

	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}

	public PieceSplitManager getPartsManager() {
		return partsManager;
	}

	public void setPartsManager(PieceSplitManager partsManager) {
		this.partsManager = partsManager;
	}

	public boolean isSolid() {
		return solid;
	}

	public void setSolid(boolean solid) {
		this.solid = solid;
	}

	public Material getMaterial() {
		return material;
	}

	public void setMaterial(Material material) {
		this.material = material;
	}

	public MaterialTypeInstance getMaterialType() {
		return materialType;
	}

	public void setMaterialType(MaterialTypeInstance materialType) {
		this.materialType = materialType;
	}

	public MaterialTypeInstance getVitreMaterialType() {
		return vitreMaterialType;
	}

	public void setVitreMaterialType(MaterialTypeInstance vitreMaterialType) {
		this.vitreMaterialType = vitreMaterialType;
	}
}
