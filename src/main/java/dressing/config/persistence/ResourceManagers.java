package dressing.config.persistence;

import dressing.config.WorkspaceConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;

import param.Application;
import param.Article;
import param.Catalog;
import param.ChantGroup;
import param.Material;
import param.MaterialTypesGroup;
import param.ModelRoot;
import param.ParamPackage;
import param.TypeDef;
import param.util.ParamResourceFactoryImpl;

/**
 * The library of the workspace, read on the first call from the files of the library folder, in one
 * resource set where every file is a ParamResourceImpl: the Application, the design libraries
 * (ModelRoot, the first one is the main library), the catalogues, the materials, the articles, the
 * chants and the material types, each file holding any of them as roots. The dynamic types are the
 * .type files of the dynamic types folder; a DynamicTypeManager keeps them saved.
 */
public class ResourceManagers {

	public static final Map<Object, Object> saveOptions = new HashMap<>();
	static {
		saveOptions.put(XMLResource.OPTION_ENCODING, "UTF-8");
	}

	private static ResourceManagers instance;

	private final ResourceSet resourceSet = createResourceSet();
	/** Projects read before they were ever saved go into this other set. */
	private final ResourceSet gestionResourceSet = createResourceSet();
	private Application application;
	private final List<ModelRoot> modelroots = new ArrayList<>();
	private final List<Catalog> catalogs = new ArrayList<>();
	private final List<Material> materials = new ArrayList<>();
	private final List<Article> articles = new ArrayList<>();
	private ChantGroup chants;
	private MaterialTypesGroup materialTypesGroup;
	private DynamicTypeManager dynamicTypeManager;

	public static synchronized ResourceManagers getIntance() {
		if (instance == null) {
			instance = new ResourceManagers();
			instance.loadLibrary();
		}
		return instance;
	}

	private static ResourceSet createResourceSet() {
		ResourceSet set = new ResourceSetImpl();
		set.getPackageRegistry().put(ParamPackage.eNS_URI, ParamPackage.eINSTANCE);
		set.getResourceFactoryRegistry().getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION,
				new ParamResourceFactoryImpl());
		return set;
	}

	private void loadLibrary() {
		File[] files = new File(WorkspaceConfiguration.getLibraryPath()).listFiles(File::isFile);
		Arrays.sort(files);
		for (File file : files) {
			Resource resource = loadResource(URI.createFileURI(file.getAbsolutePath()), false);
			if (resource == null)
				continue;
			for (EObject root : resource.getContents()) {
				if (root instanceof Application)
					application = (Application) root;
				else if (root instanceof ModelRoot)
					modelroots.add((ModelRoot) root);
				else if (root instanceof Catalog)
					catalogs.add((Catalog) root);
				else if (root instanceof Material)
					materials.add((Material) root);
				else if (root instanceof Article)
					articles.add((Article) root);
				else if (root instanceof ChantGroup)
					chants = (ChantGroup) root;
				else if (root instanceof MaterialTypesGroup)
					materialTypesGroup = (MaterialTypesGroup) root;
			}
		}
		if (application == null)
			return;
		loadDynamicTypes();
		dynamicTypeManager = new DynamicTypeManager(application);
		dynamicTypeManager.init();
	}

	/**
	 * The application's types are those of the .type files: types whose file is gone are dropped,
	 * and each file the application does not name yet adds its type.
	 */
	private void loadDynamicTypes() {
		EList<TypeDef> types = application.getTypes().getTypes();
		types.removeIf(EObject::eIsProxy);
		for (File file : new File(WorkspaceConfiguration.getDynamicTypesPath()).listFiles((dir, name) -> name.endsWith(".type"))) {
			if (resourceSet.getResource(URI.createFileURI(file.getAbsolutePath()), false) == null) {
				TypeDef type = loadDynamicType(file.getAbsolutePath(), false);
				if (type != null)
					types.add(type);
			}
		}
	}

	/** The resource of the library set at uri: the one already there, else the file read, else a new one. */
	public Resource getResource(URI uri) {
		Resource resource = resourceSet.getResource(uri, false);
		return resource != null ? resource : loadResource(uri, true);
	}

	public Resource loadResource(URI uri, boolean iscreate) {
		return loadResource(uri, iscreate, resourceSet);
	}

	/**
	 * Reads the file at uri into the given set, again when the set already holds it. With iscreate, a
	 * file that does not exist yet gives a new empty resource. Null when nothing can be read.
	 */
	public Resource loadResource(URI uri, boolean iscreate, ResourceSet set) {
		Resource old = set.getResource(uri, false);
		if (old != null)
			set.getResources().remove(old);
		Resource resource = set.createResource(uri);
		try {
			if (!iscreate || new File(uri.toFileString()).exists())
				resource.load(null);
			return resource;
		} catch (IOException | RuntimeException e) {
			System.err.println("❌ Failed to load " + uri + ": " + e.getMessage());
			set.getResources().remove(resource);
			return null;
		}
	}

	/** The type of the .type file at absolutePath, or null. */
	public TypeDef loadDynamicType(String absolutePath, boolean iscreate) {
		Resource resource = loadResource(URI.createFileURI(absolutePath), iscreate);
		if (resource != null)
			for (EObject root : resource.getContents())
				if (root instanceof TypeDef)
					return (TypeDef) root;
		return null;
	}

	public void saveApplication() {
		try {
			application.eResource().save(saveOptions);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public ResourceSet getGestionResourceSet() {
		return gestionResourceSet;
	}

	public Application getApplication() {
		return application;
	}

	public ModelRoot getModelroot() {
		return modelroots.isEmpty() ? null : modelroots.get(0);
	}

	public List<ModelRoot> getModelroots() {
		return modelroots;
	}

	public List<Catalog> getCatalogs() {
		return catalogs;
	}

	public List<Material> getMaterials() {
		return materials;
	}

	/** The catalogue articles (accessories and hardware), roots of the library files. */
	public List<Article> getArticles() {
		return articles;
	}

	/** The resource of the library file of that name, read or new. */
	public Resource getLibraryResource(String fileName) {
		return getResource(URI.createFileURI(new File(WorkspaceConfiguration.getLibraryPath(), fileName).getAbsolutePath()));
	}

	public DynamicTypeManager getDynamicTypeManager() {
		return dynamicTypeManager;
	}

	public ChantGroup getChants() {
		return chants;
	}

	public MaterialTypesGroup getMaterialTypesGroup() {
		return materialTypesGroup;
	}
}
