package melrorio.object3d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.g3d.utils.shapebuilders.BoxShapeBuilder;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.gardaria.zaldalix.parametric_model.api.core.ModelPart;
import com.gardaria.zaldalix.parametric_model.api.core.ParametricModel;
import com.gardaria.zaldalix.parametric_model.api.core.ParametricModelCompiler;

import dressing.mathutils.MathUtilities;
import dressing.model.Piece2D;

import melrorio.Commun.ActionProcessor;
import melrorio.assets.AssetsTextures;
import melrorio.fabs3d.Planche;
import melrorio.shaders.PbrMaterial;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the parts of the room's models into an open ModelBuilder: slabs of flat outlines, the
 * boards of kitchen elements with their facade models, handles and profiles, and their sketches.
 */
public class PolygonBuilder {
	private static final int ATTRIBUTES = Usage.Position | Usage.Normal | Usage.TextureCoordinates;
	private static ModelBuilder modelBuilder;

	/** The builder shared by the room's models; a build must end before the next begins. */
	public static ModelBuilder getModelBuilder() {
		if (modelBuilder == null)
			modelBuilder = new ModelBuilder();
		return modelBuilder;
	}

	/**
	 * Adds a node nodeId holding a slab of the outline, less the hole if it has one, from
	 * -halfDepth to +halfDepth along z, placed by transform. The texture is tiled over size (half
	 * the outline's extent when null).
	 */
	public static void createPolygoneNode(ModelBuilder mb, String nodeId, ArrayList<Vector2> outline,
			ArrayList<Vector2> hole, PbrMaterial mtl, Matrix4 transform, float halfDepth, Vector3 size) {
		if (size == null) {
			Vector2[] bounds = MathUtilities.getBoundariesPlane(outline);
			size = new Vector3(bounds[1].cpy().sub(bounds[0]).scl(0.5f), halfDepth);
		}
		size.z = halfDepth;
		if (hole == null || hole.isEmpty())
			new DeepPolyBuilder().buildPoly(nodeId, outline, size, transform, mtl, mb);
		else
			new DeepPolyBuilder().buildAnnularPoly(nodeId, outline, hole, size, transform, mtl, mb);
	}

	/**
	 * One board of a kitchen element: its slab, or the parametric model chosen for it if it is a
	 * facade, then the facade's handle (when the model keeps one) or the element's profile.
	 */
	public static void createPiece3D(ModelBuilder mb, Planche board) {
		Piece2D piece = board.getPiece2D();
		KitchenElement element = board.getElement();
		Matrix4 placement = board.getTransform().cpy().inv();
		boolean facade = piece.getPiecetype().isFacade();
		// a facade hidden (Affichage > Façades) is left out, with its handle or profile
		if (facade && !ActionProcessor.getProcessor().isShowFacades())
			return;
		ParametricModel facadeModel = facade ? element.getFacadeModel(piece.getID()) : null;
		if (facadeModel == null) {
			createPolygoneNode(mb, piece.getName(), board.getLocalVertices(), new ArrayList<>(), board.getMaterial(),
					placement, board.getThickness() / 2, null);
		} else {
			HashMap<String, Object> args = new HashMap<>();
			Vector3 half = board.getHalfExtents();
			args.put("l", String.valueOf(2 * half.x));
			args.put("h", String.valueOf(2 * half.y));
			args.put("d", String.valueOf(2 * half.z));
			for (ModelPart part : facadeModel.getParts())
				args.put(part.getMaterialRef(), board.getMaterial());
			args.put("Vitre", board.getVitreMaterial());
			ParamertricModelFactory factory = new ParamertricModelFactory(new ParametricModelCompiler());
			factory.buildDeepPoly(facadeModel, args, mb, placement);
			factory.buildIndexedMesh(facadeModel, args, mb, placement);
		}
		if (!facade)
			return;
		PbrMaterial metal = AssetsTextures.getInstance().getMaterial("Aluminuim");
		if (element.getProfile() != null) {
			ProfilePositioner positioner = new ProfilePositioner();
			positioner.init();
			MeshPartBuilder part = mb.part("profil", GL20.GL_TRIANGLES, ATTRIBUTES, metal);
			part.setVertexTransform(positioner.calculateProfileTransform(piece, element));
			Vector3 dimension = element.getProfile().getDimension();
			BoxShapeBuilder.build(part, dimension.x, dimension.y, dimension.z);
		} else if (facadeModel == null || facadeModel.isKnobbed()) {
			DoorHandle handle = element.getDoorHandle(piece.getName());
			Matrix4 transform = handle == null ? null
					: DefaultHandlePositioner.getPositioner().calculateHandlerTransform(piece, element);
			if (transform != null) {
				if (handle.getModel() == null)
					handle.createModel();
				MeshPartBuilder part = mb.part("poignee", GL20.GL_TRIANGLES, ATTRIBUTES, metal);
				part.setVertexTransform(transform);
				part.addMesh(handle.getModel().meshes.first());
			}
		}
	}

	/** The edges of a board, as lines, in the node the caller opened. */
	public static void createPieceSketch(ModelBuilder mb, Planche board) {
		PbrMaterial ink = new PbrMaterial("sketch");
		ink.setAlbedo(Color.BLACK);
		ink.prepare();
		MeshPartBuilder part = mb.part(board.getPiece2D().getName(), GL20.GL_LINES, Usage.Position, ink);
		part.setVertexTransform(board.getTransform().cpy().inv());
		Vector3 half = board.getHalfExtents();
		BoxShapeBuilder.build(part, 2 * half.x, 2 * half.y, 2 * half.z);
	}
}
