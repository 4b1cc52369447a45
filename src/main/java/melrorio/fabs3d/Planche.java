package melrorio.fabs3d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import dressing.config.WorkspaceConfiguration;
import dressing.model.Piece2D;

import melrorio.object3d.KitchenElement;
import melrorio.shaders.PbrMaterial;

import java.io.File;
import java.util.ArrayList;

import param.Material;
import param.MaterialTypeInstance;
import param.Vertice3;

/**
 * One board of a kitchen element, in metres in the element's frame (origin at the element's lowest
 * corner). The board has a frame of its own: its face in x, y and its thickness along z. Its
 * material is its own, made from the board's material and finish.
 */
public class Planche {
	private final Piece2D piece;
	private final KitchenElement element;
	private final ArrayList<Vector2> localVertices = new ArrayList<>();
	private final Vector3 center = new Vector3();
	private final Vector3 halfExtents = new Vector3();
	/** From the element's frame to the board's. */
	private final Matrix4 transform = new Matrix4();
	private PbrMaterial material;

	public Planche(Piece2D piece, KitchenElement element) {
		this.piece = piece;
		this.element = element;
	}

	/**
	 * Works out the board's frame and its outline in it: the face is the board's two largest
	 * sizes, the frame's z its thinnest axis.
	 */
	public void setVertices() {
		Vector3 size = piece.getSize().scl(0.001f);
		center.set(piece.getCenter().scl(0.001f));
		Matrix4 placement;
		switch (piece.getPieceOrientation()) {
		case HORIZONTAL:
			halfExtents.set(size.x, size.z, size.y).scl(0.5f);
			placement = new Matrix4().set(Vector3.X, new Vector3(0, 0, -1), Vector3.Y, center);
			break;
		case VERTICAL:
			halfExtents.set(size.z, size.y, size.x).scl(0.5f);
			placement = new Matrix4().set(new Vector3(0, 0, -1), Vector3.Y, Vector3.X, center);
			break;
		default:
			halfExtents.set(size).scl(0.5f);
			placement = new Matrix4().setToTranslation(center);
		}
		transform.set(placement).inv();
		localVertices.clear();
		localVertices.add(new Vector2(-halfExtents.x, -halfExtents.y));
		localVertices.add(new Vector2(halfExtents.x, -halfExtents.y));
		localVertices.add(new Vector2(halfExtents.x, halfExtents.y));
		localVertices.add(new Vector2(-halfExtents.x, halfExtents.y));
	}

	public Piece2D getPiece2D() {
		return piece;
	}

	public KitchenElement getElement() {
		return element;
	}

	public ArrayList<Vector2> getLocalVertices() {
		return localVertices;
	}

	/** From the element's frame to the board's; its inverse places the board. */
	public Matrix4 getTransform() {
		return transform;
	}

	public float getThickness() {
		return 2 * halfExtents.z;
	}

	/** The centre of the board in the element's frame. */
	public Vector3 getCenter() {
		return center;
	}

	/** Half the sizes of the board in its own frame. */
	public Vector3 getHalfExtents() {
		return halfExtents;
	}

	/** The board's material: the finish's colour, else the finish's or the material's image. */
	public PbrMaterial getMaterial() {
		if (material == null)
			material = createMaterial(piece.getMaterial(), piece.getMaterialType(), piece.getName());
		return material;
	}

	/** The glass of the board, from its glass finish. */
	public PbrMaterial getVitreMaterial() {
		PbrMaterial glass = createMaterial(null, piece.getVitreMaterialType(), "Vitre");
		if (piece.getVitreMaterialType() == null || !piece.getVitreMaterialType().isIsColor())
			glass.setAlbedo(new Color(0.75f, 0.85f, 0.9f, 1f));
		glass.setOpacity(0.35f);
		return glass;
	}

	private static PbrMaterial createMaterial(Material definition, MaterialTypeInstance finish, String name) {
		PbrMaterial created = new PbrMaterial(definition != null ? definition.getName() : name);
		if (finish != null && finish.isIsColor() && finish.getColor() != null) {
			Vertice3 color = finish.getColor();
			created.setAlbedo(new Color(color.getR(), color.getG(), color.getB(), 1f));
		} else if (finish != null && finish.getTexture() != null && !finish.getTexture().isEmpty()) {
			created.setAlbedoPath(texturePath(finish.getTexture()));
		} else if (definition != null) {
			created.setAlbedoPath(texturePath(definition.getImage()));
		}
		return created;
	}

	/** The image file: the path itself, else under the textures, else the library's textures. */
	private static String texturePath(String image) {
		if (image == null || image.isEmpty())
			return null;
		for (String path : new String[] { image, WorkspaceConfiguration.TEXTURES_FOLDER + File.separator + image,
				WorkspaceConfiguration.DRESSING_TEXTURES_FOLDER + File.separator + image }) {
			if (new File(path).isFile())
				return new File(path).getAbsolutePath();
		}
		return null;
	}
}
