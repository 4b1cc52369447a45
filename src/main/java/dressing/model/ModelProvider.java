/*
 * Holds the application's shared library data in static fields: the parametric model root, scene
 * textures indexed by path, PBR materials grouped by texture category, loaded OBJ models and the
 * catalogue objects built on them. loadCatalogue fills the texture, material, model and object
 * registries from the library's JSON files. Lookups by name or id then scan those registries in
 * order and give null when nothing matches. Material textures are resolved on demand by falling
 * back between the textures folders, writing a power-of-two copy when needed, and caching the
 * result per material. The mechanic design and TypeDef lookups read the modelroot field directly,
 * so getModelroot, setModelroot or loadCatalogue must run before them.
 */
package dressing.model;

import com.ibm.icu.text.UTF16;

import dressing.config.WorkspaceConfiguration;
import dressing.config.persistence.ResourceManagers;
import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.mathutils.MathUtilities;
import dressing.model.types.PortType;
import dressing.ui.engine3d.SceneTexture;
import dressing.ui.engine3d.SceneTexture.CATEGORY;
import dressing.ui.util.ImageLoaderCache;

import melrorio.object3d.ModelInfo;
import melrorio.object3d.ModeledObject;
import melrorio.object3d.ObjectModel;
import melrorio.object3d.WorldObject;
import melrorio.scenes.SceneEvent;
import melrorio.shaders.PbrMaterial;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.graphics.Image;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

import param.DesignClasse;
import param.Material;
import param.MaterialType;
import param.MaterialTypeInstance;
import param.MechanicDesign;
import param.MechanicDesignGroup;
import param.ModelRoot;
import param.TypeDef;

public class ModelProvider {

	/**
	 * Created on the first getIntance call; only getTypePortelist, getMechanicDesignByGrp and
	 * getTile need an instance, and every other member is static.
	 */
	private static ModelProvider instance;
	/**
	 * Read without a null check by the mechanic design and TypeDef lookups; getModelroot fills it
	 * lazily, and setModelroot or loadCatalogue replace it.
	 */
	private static ModelRoot modelroot;

	/**
	 * Synchronized so that two first callers cannot each create their own instance.
	 */
	public static synchronized ModelProvider getIntance() {
		if (instance == null) {
			instance = new ModelProvider();
		}
		return instance;
	}

	/**
	 * Catalogue objects; loadCatalogue swaps in a new list rather than adding to this one, so
	 * references taken earlier keep the old contents.
	 */
	private static List<ModeledObject> designObjects = new ArrayList<ModeledObject>();
	/**
	 * One list per texture category, created by addPbrMaterial for the first material of that
	 * category; a category with no material has no key.
	 */
	public static final HashMap<SceneTexture.CATEGORY, List<PbrMaterial>> materials = new HashMap<SceneTexture.CATEGORY, List<PbrMaterial>>();
	public static final ArrayList<ObjectModel> objectModels = new ArrayList<>();
	public static ArrayList<SceneTexture> textures = new ArrayList<>();
	public static final ArrayList<PbrMaterial> tiles = new ArrayList<>();
	/**
	 * Read through getBufferedImage; this class never puts entries into it and only hands the map
	 * out through getBufferedImagesHashMap.
	 */
	private static final HashMap<String, BufferedImage> bufferedImagesHashMap = new HashMap<String, BufferedImage>();
	public static HashMap<UUID, DesignObject3D> libraryArticles = new HashMap<>();
	private static final LinkedHashMap<PbrMaterial, SceneTexture> pbrMaterialSceneTextureHashMap = new LinkedHashMap<PbrMaterial, SceneTexture>();
	/**
	 * Cache for getMaterialSceneTexture(Material, boolean), keyed by the Material object; only
	 * non-null textures are stored.
	 */
	private static final LinkedHashMap<Material, SceneTexture> materialSceneTextureHashMap = new LinkedHashMap<Material, SceneTexture>();

	/**
	 * types port predefine in dressing model.
	 */
	@SuppressWarnings({ "rawtypes" })
	public List getTypePortelist() {
		// Copies every PortType constant, in declaration order, into a new list, so callers can
		// change the list without affecting the enum.
		List<PortType> ports = new ArrayList<PortType>();
		for (PortType i : PortType.values()) {
			ports.add(i);
		}
		return ports;
	}

	public static ModelRoot getModelroot() {
		// Fetched from ResourceManagers on the first call only; later calls return the held root
		// until setModelroot replaces it.
		if (modelroot == null) {
			modelroot = ResourceManagers.getIntance().getModelroot();
		}
		return modelroot;
	}

	/**
	 * Fills the registries from the loaded library: its main design library; each texture of
	 * library/textures/textures.json with a material of its name in its category (FLOOR, MARBLE,
	 * CEILING...); each OBJ model of library/models/models.json as a catalogue object of its palette
	 * category, standing where the model is. Both files are JSON arrays of {path, category}, the path
	 * relative to the file. Runs on the libGDX thread, which makes the models' meshes, then tells
	 * the views that the catalogue changed.
	 */
	public static void loadCatalogue() {
		// Refreshes the held model root first, so the design lookups see the library that was just
		// loaded.
		setModelroot(ResourceManagers.getIntance().getModelroot());
		Path textures = Paths.get(WorkspaceConfiguration.DRESSING_TEXTURES_FOLDER);
		// A missing or unreadable textures.json gives no entries, and loading goes on to the
		// models.
		for (JSONObject entry : readCatalogue(textures.resolve("textures.json"))) {
			String path = textures.resolve((String) entry.get("path")).toString();
			SceneTexture texture = new SceneTexture(ImageLoaderCache.getImageNameFromURL(path), path);
			// valueOf throws if the category is absent or is not a CATEGORY name, which stops the
			// whole load at that entry.
			texture.setCategory(CATEGORY.valueOf((String) entry.get("category")));
			addTexture(path, texture);
			// The material is named after the file without its last extension: "oak.jpg" gives
			// "oak" and "wood.oak.png" gives "wood.oak".
			PbrMaterial material = new PbrMaterial(texture.getName().replaceFirst("\\.[^.]*$", ""));
			material.setAlbedoPath(path);
			addPbrMaterial(material, texture.getCategory());
		}
		Path models = Paths.get(WorkspaceConfiguration.getLibraryPath(), "models");
		List<ModeledObject> objects = new ArrayList<>();
		for (JSONObject entry : readCatalogue(models.resolve("models.json"))) {
			String path = models.resolve((String) entry.get("path")).toString();
			// A name-based UUID from the relative path, so the same entry gets the same id on
			// every load; the object below reuses it, which lets get3DObjectModel find this model
			// from the object.
			ModelInfo info = new ModelInfo(UUID.nameUUIDFromBytes(((String) entry.get("path")).getBytes()));
			info.getProperties().put("path_to_HP", path);
			ObjectModel model = new ObjectModel(new ObjLoader().loadModel(Gdx.files.absolute(path)), info);
			addModelObject(model);
			ModeledObject object = new ModeledObject(info.getUuid(), new File(path).getName().replaceFirst("\\.[^.]*$", ""));
			object.getProperties().setProperty("category", (String) entry.get("category"));
			object.setModel(model);
			// The model's bounding box gives the object's size and centre; a box from (0,0,0) to
			// (60,90,50) gives dimension (60,90,50) and position (30,45,25).
			BoundingBox bounds = model.getModel().calculateBoundingBox(new BoundingBox());
			object.setRealWorldDimension(bounds.getDimensions(new Vector3()));
			object.setRealWorldPosition(bounds.getCenter(new Vector3()));
			objects.add(object);
		}
		// Readers see the new list only after every entry has been built.
		setDesignObjects(objects);
		EventDriver.getDriver().deliverEvent(new Event(SceneEvent.UPDATE_DATAMODEL.name(), null));
	}

	/** The entries of a catalogue file; none when there is no file or it cannot be read. */
	private static List<JSONObject> readCatalogue(Path catalogue) {
		List<JSONObject> entries = new ArrayList<>();
		try {
			// A missing file is not an error, and a read or parse failure is printed and gives an
			// empty list, because parsing ends before any entry is added; a top-level value that
			// is not an array, or an element that is not an object, throws ClassCastException,
			// which is not caught here.
			if (Files.isRegularFile(catalogue))
				for (Object entry : (JSONArray) new JSONParser().parse(Files.readString(catalogue)))
					entries.add((JSONObject) entry);
		} catch (IOException | ParseException e) {
			e.printStackTrace();
		}
		return entries;
	}

	public static void setModelroot(ModelRoot modelroot) {
		ModelProvider.modelroot = modelroot;
	}

	public static List<ModeledObject> getDesignObjects() {
		return designObjects;
	}

	public static void setDesignObjects(List<ModeledObject> designObjects) {
		ModelProvider.designObjects = designObjects;
	}

	public static List<ModeledObject> getDesignObjects(String categorie, String classe) {
		List<ModeledObject> designs = new ArrayList<>();
		// With no objects, the stored list itself is returned (null if it was never set) instead
		// of a fresh empty list; otherwise the result is always a new list.
		if (designObjects == null || designObjects.isEmpty())
			return designObjects;
		for (ModeledObject object : designObjects) {
			String cat = object.getProperties().getProperty("category");
			String clss = object.getProperties().getProperty("class");
			// An object matches only when both its category and class properties are present and
			// equal to the arguments.
			if (cat != null && cat.contentEquals(categorie))
				if (clss != null && clss.contentEquals(classe))
					designs.add(object);
		}
		return designs;
	}

	public static List<ModeledObject> getDesignObjects(String classe) {
		List<ModeledObject> designs = new ArrayList<>();
		if (designObjects == null || designObjects.isEmpty())
			return designObjects;
		for (ModeledObject object : designObjects) {
			String clss = object.getProperties().getProperty("class");
			if (clss != null && clss.contentEquals(classe))
				designs.add(object);
		}
		return designs;
	}

	public static List<ModeledObject> getDesignObjectsByCategory(String category) {
		List<ModeledObject> designs = new ArrayList<>();
		if (designObjects == null || designObjects.isEmpty())
			return designObjects;
		for (ModeledObject object : designObjects) {
			String cat = object.getProperties().getProperty("category");
			if (cat != null && cat.contentEquals(category))
				designs.add(object);
		}
		return designs;
	}
	
	public static List<String> getDesignObjectsCategories() {
		List<String> categories = new ArrayList<>();
		if (designObjects != null && !designObjects.isEmpty()) {
			for (WorldObject object : designObjects) {
				String category = object.getProperties().getProperty("category");
				// Duplicates are skipped, so each category appears once before the sort.
				if (category != null && !categories.contains(category))
					categories.add(category);
			}
		}
		categories.sort(new UTF16.StringComparator());
		System.err.println(new Date().toLocaleString());
		return categories;
	}

	@SuppressWarnings("unchecked")
	public Object getMechanicDesignByGrp(String grpName) {
		// Looks only in the design class named "Cuisine" and returns the whole mechanic design
		// list of the matching group, or null when the class or the group is missing.
		Optional<DesignClasse> designClass = modelroot.getClasses().getDesignClasse().stream()
				.filter(e -> e.getName().equals("Cuisine")).findFirst();
		if (designClass.isPresent()) {
			Optional<MechanicDesignGroup> grp = designClass.get().getCategorie().stream()
					.filter(c -> c.getName().equals(grpName)).findAny();

			if (grp.isPresent())
				return grp.get().getMechanicdesign();
		}
		return null;
	}

	public static ModeledObject getModeledObjectById(UUID uuid) {
		// Returns a clone of the first object with this UUID rather than the stored entry; null
		// when none matches.
		for (ModeledObject object : designObjects)
			if (object.getUuid() != null && object.getUuid().equals(uuid)) {
				return object.clone();
			}
		return null;
	}

	public static BufferedImage getBufferedImage(String name) {
		return getBufferedImagesHashMap().get(name);
	}

	private static final HashMap<String, SceneTexture> registredTextures = new HashMap<>();

	/**
	 * Keeps the list and the path index together; a second add with the same path replaces the
	 * index entry, while the list keeps both textures.
	 */
	public static void addTexture(String path, SceneTexture sceneTexture) {
		textures.add(sceneTexture);
		registredTextures.put(path, sceneTexture);
	}

	public static SceneTexture getSceneTexture(String path) {
		return registredTextures.get(path);
	}

	public static synchronized ArrayList<SceneTexture> getTextures() {
		return textures;
	}

	public static synchronized ArrayList<SceneTexture> getTextures(CATEGORY category) {
		return (ArrayList<SceneTexture>) textures.stream().filter(s -> s.getCategory() == category).collect(Collectors.toList());
	}

	static long callfrequecy = 0;

	public static SceneTexture getTexture(String path) {
		// A texture file made at an earlier start is known from its first look-up on.
		if (getSceneTexture(path) == null && ImageLoaderCache.isValidImagePath(path))
			createAndAddElementTexture(path, ImageLoaderCache.getImageNameFromURL(path));
		// A texture registered this way is in the ELEMENT category; a path that is neither
		// registered nor valid gives null.
		return getSceneTexture(path);
	}

	public static HashMap<String, BufferedImage> getBufferedImagesHashMap() {
		return bufferedImagesHashMap;
	}

	/**
	 * return all mechanic designs
	 */
	@SuppressWarnings("unchecked")
	public static List<MechanicDesign> getMechanicDesigns() {
		List<MechanicDesign> designs = new ArrayList<>();
		// Walks every class, every group in it and every design in the group, keeping model order.
		for (DesignClasse designClass : modelroot.getClasses().getDesignClasse()) {
			for (MechanicDesignGroup mdGroup : designClass.getCategorie()) {
				for (MechanicDesign mechanicDesignX : mdGroup.getMechanicdesign())
					designs.add(mechanicDesignX);
			}
		}
		return designs;
	}

	@SuppressWarnings("unchecked")
	public static MechanicDesign getMechanicDesignById(UUID uuid) {
		MechanicDesign mechanicDesign = null;
		for (DesignClasse designClass : modelroot.getClasses().getDesignClasse()) {
			for (MechanicDesignGroup mdGroup : designClass.getCategorie()) {
				// These checks carry the inner break outward, so once a design's model id equals
				// the UUID no further design is compared.
				if (mechanicDesign != null)
					break;
				for (MechanicDesign mechanicDesignX : mdGroup.getMechanicdesign()) {
					if (mechanicDesign != null)
						break;
					// A design without a model id throws NullPointerException here.
					if (mechanicDesignX.getModelId().equals(uuid)) {
						mechanicDesign = mechanicDesignX;
						break;
					}
				}
			}
		}
		return mechanicDesign;
	}

	public static List<PbrMaterial> getMaterialsByCategory(CATEGORY category) {
		// When the category exists, the stored list is returned live; otherwise the result is a
		// new empty list that is not registered, so adding to it changes nothing.
		List<PbrMaterial> result = materials.get(category);
		if (result == null)
			result = new ArrayList<>();
		return result;
	}

	/**
	 * return the mechanic design with the given name; when several groups hold
	 * one, the last match wins
	 */
	@SuppressWarnings("unchecked")
	public static MechanicDesign getMechanicDesignByName(String name) {
		MechanicDesign mechanicDesign = null;
		for (DesignClasse designClass : modelroot.getClasses().getDesignClasse()) {
			for (MechanicDesignGroup mdGroup : designClass.getCategorie()) {
				for (MechanicDesign mechanicDesignX : mdGroup.getMechanicdesign())
					if (mechanicDesignX.getName().equals(name)) {
						mechanicDesign = mechanicDesignX;
						break;
					}
			}
		}
		return mechanicDesign;
	}

	/**
	 * 
	 * return the material type with the given name
	 * 
	 * @param name
	 * @return the matching material type, or null
	 */
	@SuppressWarnings("unchecked")
	public static MaterialType getMaterialTypeByName(String name) {
		MaterialType mtl = null;
		for (MaterialType material : ResourceManagers.getIntance().getMaterialTypesGroup().getMaterialTypes()) {
			if (material.getName().contentEquals(name)) {
				mtl = material;
				break;
			}
		}
		return mtl;
	}

	public PbrMaterial getTile(String name) {
		PbrMaterial tile = null;
		for (PbrMaterial mtl : tiles) {
			if (mtl.getName().contentEquals(name)) {
				tile = mtl;
				break;
			}
		}
		return tile;
	}

	public static ArrayList<PbrMaterial> getTiles() {
		return tiles;
	}

	public static void addPbrMaterial(PbrMaterial mtl, CATEGORY category) {
		List<PbrMaterial> collection = materials.get(category);
		// The list for a category is made on its first material; adding the same material twice
		// stores it twice.
		if (collection == null)
			materials.put(category, collection = new ArrayList<>());
		collection.add(mtl);
	}

	public static ObjectModel get3DObjectModel(UUID uuid) {
		ObjectModel model = null;
		for (ObjectModel modelX : objectModels) {
			// Catalogue models carry the path-derived UUID set in loadCatalogue, so a catalogue
			// object's UUID finds its model here.
			if (modelX.getInfo().getUuid().equals(uuid)) {
				model = modelX;
				break;
			}
		}
		return model;
	}

	public static void addModelObject(ObjectModel model) {
		objectModels.add(model);
	}

	public static TypeDef getTypeDef(final String key) {
		EList<TypeDef> types = modelroot.getCategorie().getTypedef();
		for (TypeDef type : types) {
			if (type.getKey().contentEquals(key))
				return type;
		}
		return null;
	}

	public static List<PbrMaterial> getMaterials() {
		ArrayList<PbrMaterial> mtls = new ArrayList<PbrMaterial>();
		// Concatenates every category's list into a new list; the order of categories follows
		// HashMap iteration, not insertion.
		for (List<PbrMaterial> list : materials.values()) {
			mtls.addAll(list);
		}

		return mtls;
	}

	public static PbrMaterial findMaterial(CATEGORY category, String name) {

		// A null category searches every category and returns the first name match in HashMap
		// order; a given category searches only its own list, and a category with no list gives
		// null.
		if (category == null) {
			for (Map.Entry<CATEGORY, List<PbrMaterial>> entry : materials.entrySet()) {
				for (PbrMaterial mtl : entry.getValue()) {
					if (mtl.getName() != null && mtl.getName().equals(name))
						return mtl;
				}
			}
		} else {
			List<PbrMaterial> collection = materials.get(category);
			if (collection != null) {
				for (PbrMaterial mtl : collection) {
					if (mtl.getName() != null && mtl.getName().equals(name))
						return mtl;
				}
			}
		}
		return null;
	}

	public static SceneTexture getMaterialSceneTexture(Material material) {
		return getMaterialSceneTexture(material, true);
	}

	public static SceneTexture getMaterialSceneTexture(Material material, boolean isUseCash) {
		// A cached texture is returned at once unless isUseCash is false; with it false the path
		// is resolved again, and if the material has no image the cached texture is still
		// returned.
		SceneTexture texture = materialSceneTextureHashMap.get(material);
		if (texture != null && isUseCash)
			return texture;
		if (material != null && material.getImage() != null && !material.getImage().isEmpty()) {
			String imagePath = material.getImage();
			// resolve relative paths against the textures folder
			if (!ImageLoaderCache.isValidImagePath(imagePath)) {
				imagePath = WorkspaceConfiguration.TEXTURES_FOLDER + File.separator + material.getImage();
			}
			// If the path is still rejected, or it points into the dressing textures folder, the
			// source is looked up under DRESSING_TEXTURES_FOLDER, and a resized copy is written at
			// imagePath and registered. For example, "oak.jpg" rejected as it stands becomes
			// TEXTURES_FOLDER/oak.jpg, and an accepted DRESSING_TEXTURES_FOLDER/oak.jpg is resized
			// and saved there.
			if (!ImageLoaderCache.isValidImagePath(imagePath) || imagePath.contains(WorkspaceConfiguration.DRESSING_TEXTURES_FOLDER)) {
				String imageOriginalPath = WorkspaceConfiguration.DRESSING_TEXTURES_FOLDER + File.separator + material.getImage();
				if (ImageLoaderCache.isValidImagePath(imageOriginalPath)) {
					Image img = ImageLoaderCache.createImageFromPathOrUrl(imageOriginalPath);
					String imgName = ImageLoaderCache.getImageNameFromURL(imageOriginalPath);
					resizeAndSaveImage(imagePath, img);
					createAndAddElementTexture(imagePath, imgName);
				}
			}
			if (imagePath != null && !imagePath.isEmpty()) {
				try {
					// getTexture finds the texture just registered, or registers the file on first
					// sight; only a non-null result enters the cache.
					SceneTexture sceneTexture = getTexture(imagePath);
					if (sceneTexture != null)
						materialSceneTextureHashMap.put(material, sceneTexture);
					return sceneTexture;
				} catch (Exception e) {
					System.err.println("failed to get image label " + imagePath);
					e.printStackTrace();
					return null;
				}
			}
		}
		return texture;
	}

	/**
	 * Resolves the path the same way as the Material variant, but caches nothing, and the final
	 * path must pass isValidImagePath or the result is null.
	 */
	public static SceneTexture getMaterialSceneTexture(MaterialTypeInstance material) {
		SceneTexture texture = null;
		if (material != null && material.getTexture() != null && !material.getTexture().isEmpty()) {
			String imagePath = material.getTexture();
			// resolve relative paths against the textures folder
			if (!ImageLoaderCache.isValidImagePath(imagePath)) {
				imagePath = WorkspaceConfiguration.TEXTURES_FOLDER + File.separator + material.getTexture();
			}
			if (!ImageLoaderCache.isValidImagePath(imagePath) || imagePath.contains(WorkspaceConfiguration.DRESSING_TEXTURES_FOLDER)) {
				String imageOriginalPath = WorkspaceConfiguration.DRESSING_TEXTURES_FOLDER + File.separator + material.getTexture();
				if (ImageLoaderCache.isValidImagePath(imageOriginalPath)) {
					Image img = ImageLoaderCache.createImageFromPathOrUrl(imageOriginalPath);
					String imgName = ImageLoaderCache.getImageNameFromURL(imageOriginalPath);
					resizeAndSaveImage(imagePath, img);
					createAndAddElementTexture(imagePath, imgName);
				}
			}
			if (imagePath != null && !imagePath.isEmpty() && ImageLoaderCache.isValidImagePath(imagePath)) {
				try {
					return getTexture(imagePath);
				} catch (Exception e) {
					System.err.println("failed to get image label " + imagePath);
					e.printStackTrace();
					return null;
				}
			}
		}
		return texture;
	}

	public static void resizeAndSaveImage(String imagePath, Image img) {
		// The square side comes from the width alone: closestPowerOfTwo turns it into a power of
		// two, and the height is forced to the same value.
		int width = img.getImageData().width;
		width = MathUtilities.closestPowerOfTwo(width);
		img = ImageLoaderCache.getInstance().resizeImage(img, width, width);
		ImageLoaderCache.getInstance().saveImageToFile(img, imagePath);
		// img now refers to the result of resizeImage, so that result is the image disposed here.
		img.dispose();
	}

	public static void createAndAddElementTexture(String imagePath, String imgName) {
		SceneTexture result = new SceneTexture(imgName, imagePath);
		// On-demand textures all go in the ELEMENT category, so getTextures(CATEGORY.ELEMENT)
		// lists them together with any other ELEMENT textures.
		result.setCategory(CATEGORY.ELEMENT);
		addTexture(imagePath, result);
	}

}
