package dressing.model;

import dressing.controller.DependenceResponsibilityCenter;
import dressing.model.stock.ModelAccessoire;
import dressing.model.stock.ModelQuincaillerie;
import dressing.model.types.PieceType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.eclipse.emf.common.util.EList;

import param.AccessoireInstance;
import param.ArticleInstance;
import param.Face;
import param.MechanicDesign;
import param.MechanicDesignElment;
import param.MechanicPrivateParam;
import param.MechanicPublicParam;
import param.QuincaillerieInstance;

/**
 * Builds the runtime tree of a design: the object of the design, its boards, its child designs
 * and obstacles, its delimiters with the collision checks, and, on the top object, the
 * machinings.
 */
public class MechanicDesignCreator {

	/** Mode of a new object: delimiter ids are renewed. */
	public static final int create = 0;
	/** Mode of a saved design opened again: stored ids are kept. */
	public static final int open = 1;
	/** Mode of an object built again after a change. */
	public static final int update = 2;

	/** Default arguments of {@link #constructObject(DesignObject3D, DesignObject3D, MechanicDesign, int, boolean, boolean, boolean)}. */
	public static final boolean createUsinage = true;
	public static final boolean isDirectParent = true;
	public static final boolean isCreatedFromParentChilds = true;

	/** The public parameter that switches the dynamic assembly of the faces. */
	private static final String ASSEMBLY_METHOD = "Assembly_Method";

	private static MechanicDesignCreator instance;

	private final MechanicDesignAssemblyManager assemblyManager = new MechanicDesignAssemblyManager();

	public static synchronized MechanicDesignCreator getInstance() {
		if (instance == null) {
			instance = new MechanicDesignCreator();
		}
		return instance;
	}

	/**
	 * Builds a design on its own, with its machinings.
	 */
	public DesignObject3D constructObject(MechanicDesign design, int mode) throws Exception {
		return constructObject(null, null, design, mode, createUsinage, isDirectParent, !isCreatedFromParentChilds);
	}

	/**
	 * Builds or rebuilds the object of a design in parent.
	 *
	 * @param src the object to rebuild, or null: outside create mode the one registered for the
	 *            design in the root module is taken
	 * @param createUsinage false builds only the cavities (and the grooves of accessories)
	 * @param isDirectParent the object is added to the children of parent
	 * @param isCreatedFromParentChilds built in the loop over the children of its parent's design
	 * @return the object, or null when the design does not exist here
	 * @throws DesignException when the object collides with another one
	 */
	public DesignObject3D constructObject(DesignObject3D parent, DesignObject3D src, MechanicDesign design, int mode,
			boolean createUsinage, boolean isDirectParent, boolean isCreatedFromParentChilds) throws Exception {
		EList<MechanicPrivateParam> privateParams = design.getPrivateparamgroup().getMechanicprivateparam();
		EList<MechanicPublicParam> publicParams = design.getPublicparamgroup().getMechanicpublicparam();
		if (parent != null) {
			parent = MechanicDesignDelimitersSystemManager.preprocessParent(parent, design);
		}
		if (mode != create && src == null) {
			src = MechanicDesignDelimitersSystemManager.getExistingInstanceFromRootModule(parent, design);
		}
		boolean rebuild = src != null;
		if (!rebuild) {
			src = newObject(parent, design);
			src.setID(UUID.randomUUID());
		}
		src.setName(design.getName());
		src.setMechanicDesignDefinition(design);
		src.constructGenericDebitage(privateParams, publicParams, design, parent);
		if (!(Boolean) src.get(EngineKeys.EXIST)) {
			if (parent != null) {
				parent.deletechild(src, true);
			}
			return null;
		}
		if (src instanceof Space3D && ((Space3D) src).getDependenceController() == null) {
			((Space3D) src).setDependenceController(new DependenceResponsibilityCenter((Space3D) src, design.getChainOfResponsabilityController()));
		}
		if (parent != null) {
			if (isDirectParent) {
				parent.addElement(src);
			} else {
				src.setParentdesign(parent);
			}
		}

		if (rebuild) {
			src.clearautomatique(true);
		}
		if (!(src instanceof Accessoire)) {
			for (Piece2D piece : buildDesignElements(src, design, privateParams, publicParams, mode, true)) {
				src.addElement(piece);
			}
		}

		DesignObject3D hit = MechanicDesignDelimitersSystemManager.updateDelimitersAndCheckCollisions(design, mode,
				isCreatedFromParentChilds, src, parent, (Space3D) src.getRootModule());
		if (hit != null) {
			throw new DesignException(design.getName() + " est en collision avec " + hit.getName());
		}

		assemblyManager.ubdateChildsAssemblyPreferences(design);
		List<MechanicDesign> obstacles = new ArrayList<>();
		for (MechanicDesign child : design.getMechanicdesign()) {
			if (child.getType() == param.PieceType.OBSTACLE) {
				obstacles.add(child);
			} else {
				constructObject(src, null, child, mode, createUsinage, isDirectParent, isCreatedFromParentChilds);
			}
		}
		if (!obstacles.isEmpty()) {
			MechanicDesignObstaclesManager.updateObstacles(src, obstacles, mode);
		}

		DesignObject3D module = src.getRootModule();
		if (module == null || module == src) {
			MechanicDesignUsinageManager.createUsinage(src, !createUsinage);
			// the machinings were dropped with the obstacle cut-outs: the obstacles cut again
			for (Piece2D piece : src.getListPieces()) {
				MechanicDesignObstaclesManager.checkPieceIntersectionWithObstacles(src, piece);
				if (piece.getPartsManager() != null) {
					piece.getPartsManager().clearParts();
				}
			}
		}
		if (src instanceof Space3DFree) {
			countArticles((Space3DFree) src);
		}
		MechanicDesignDelimitersSystemManager.cleanUP(src, mode);
		return src;
	}

	/**
	 * The boards of the design's elements that exist, evaluated in target but not added to it.
	 * With fixFaces, and when the design has the Assembly_Method parameter, the assembly faces of
	 * each board take the resolved assembly system and the directions of the board.
	 */
	public static List<Piece2D> buildDesignElements(DesignObject3D target, MechanicDesign design, EList<MechanicPrivateParam> privateParams,
			EList<MechanicPublicParam> publicParams, int mode, boolean fixFaces) throws Exception {
		List<Piece2D> pieces = new ArrayList<>();
		for (MechanicDesignElment element : design.getMechanicdesignelment()) {
			if (element.getId() == null) {
				element.setId(UUID.randomUUID());
			}
			Piece2D piece = new Piece2D();
			piece.setNotificationon(false);
			piece.setMechanicDesignDefinition(design);
			piece.setMechanicDesignElementDefinition(element);
			MechanicDesignMaterialsHelper.updateDesignElement(design, element, piece);
			piece.setParentdesign(target);
			piece.setPiecetype(pieceType(element));
			piece.setName(element.getName());
			piece.setID(element.getId());
			piece.constructGenericDebitage(privateParams, publicParams, element, target);
			if (!(Boolean) piece.get(EngineKeys.EXIST)) {
				continue;
			}
			if (fixFaces && design.getPublicParam(ASSEMBLY_METHOD) != null) {
				for (Face face : element.getAssemblySystemsfaces()) {
					AssemblySystemsPreferenceResolver.fixFaceAssemblage(piece, face);
					AssemblySystemsPreferenceResolver.updateDirections(face, piece);
				}
			}
			piece.setNotificationon(true);
			pieces.add(piece);
		}
		return pieces;
	}

	/**
	 * The kind of board: the key of the element's PieceType typedef element, else the element's
	 * name, else GENERIC.
	 */
	private static PieceType pieceType(MechanicDesignElment element) {
		List<String> names = new ArrayList<>();
		if (element.getTypedef() != null && "PieceType".equals(element.getTypedef().getKey()) && element.getTypedefelement() != null) {
			names.add(element.getTypedefelement().getKey());
		}
		names.add(element.getName());
		for (String name : names) {
			try {
				return PieceType.valueOf(name);
			} catch (RuntimeException e) {
				// not a kind of board
			}
		}
		return PieceType.GENERIC;
	}

	/**
	 * An accessory without boards nor child designs is an Accessoire; a design on its own is a
	 * free space; any other is a space.
	 */
	private static DesignObject3D newObject(DesignObject3D parent, MechanicDesign design) {
		if (design.getType() == param.PieceType.ACCESOIRE && design.getMechanicdesignelment().isEmpty() && design.getMechanicdesign().isEmpty()) {
			return new Accessoire();
		}
		return parent == null ? new Space3DFree() : new Space3D();
	}

	/**
	 * The accessories and hardware of the designs of the free space that exist, with their
	 * evaluated numbers.
	 */
	private static void countArticles(Space3DFree space) throws Exception {
		space.getAccessoires().clear();
		space.getQuincailleries().clear();
		List<DesignObject3D> objects = new ArrayList<>(List.of(space));
		for (int i = 0; i < objects.size(); i++) {
			DesignObject3D object = objects.get(i);
			for (DesignObject3D child : object.getChilds()) {
				if (!(child instanceof Piece2D)) {
					objects.add(child);
				}
			}
			MechanicDesign design = object.getMechanicDesignDefinition();
			if (design == null) {
				continue;
			}
			if (design.getAccessoires() != null) {
				for (AccessoireInstance article : design.getAccessoires().getAccessoires()) {
					Double number = count(design, article, object);
					if (number != null)
						space.getAccessoires().add(new ModelAccessoire(article, number));
				}
			}
			if (design.getQuincailleries() != null) {
				for (QuincaillerieInstance article : design.getQuincailleries().getQuincailleries()) {
					Double number = count(design, article, object);
					if (number != null)
						space.getQuincailleries().add(new ModelQuincaillerie(article, number));
				}
			}
		}
	}

	/**
	 * The number of the article (its expression, else its fixed number), or null when it is
	 * disabled or does not exist.
	 */
	private static Double count(MechanicDesign design, ArticleInstance article, DesignObject3D object) throws Exception {
		if (article.isDisabled()) {
			return null;
		}
		Map<String, Object> values = new DesignExpressionEvaluator(design.getPrivateparamgroup().getMechanicprivateparam(),
				design.getPublicparamgroup().getMechanicpublicparam(), article, object, object.getParentdesign()).evaluate();
		if (!(Boolean) values.get(EngineKeys.EXIST)) {
			return null;
		}
		return values.get("nombre") != null ? (Double) values.get("nombre") : (double) article.getNombreFix();
	}
}
