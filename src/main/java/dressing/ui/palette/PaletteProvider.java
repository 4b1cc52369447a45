/*
 * Builds and keeps the palette tree as nested PaletteGroup and PaletteItem nodes, made from the
 * design classes of each model root, from each catalog and from the 3D model objects.
 * getPaletteRoot builds it lazily once, and createPaletteProject rebuilds it whole.
 * updateModels3DPalette refreshes only the 3D branch, and a scene data-model update event reruns
 * it on the UI thread. Library design and instance items are editable and deletable only when the
 * user.dev preference is set; catalog items follow each design's own flags. Invalid design,
 * instance and option previews fall back to an icon and are queued on DesignPreviewGenerator,
 * which starts after each full build.
 */
package dressing.ui.palette;

import dressing.config.ReportingPreferences;
import dressing.config.WorkspaceConfiguration;
import dressing.config.persistence.ResourceManagers;
import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.events.EventHandler;
import dressing.model.ModelProvider;
import dressing.profiling.TimeProfiler;
import dressing.ui.util.ImageLoaderCache;

import melrorio.object3d.ModeledObject;
import melrorio.scenes.SceneEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.widgets.Display;

import param.Catalog;
import param.DesignClassGroup;
import param.DesignClasse;
import param.DesignInstance;
import param.MechanicDesign;
import param.MechanicDesignGroup;
import param.MechanicPublicParam;
import param.ModelRoot;
import param.Option;

public class PaletteProvider implements EventHandler {
	protected PaletteProject palette;
	/**
	 * Created once, under the class lock in getInstance.
	 */
	private static PaletteProvider instance;
	public static final String DEFAULT_MODEL_ICON="cube-64.png";
	public static final String DEFAULT_FOLDER_ICON="icons8-folder-100.png";
	/**
	 * Passed as-is for model-root families and negated for catalog families, so the create methods
	 * tell the two sources apart.
	 */
	public static final boolean isLibrary=true;
	
	/**
	 * Kept across rebuilds so that updateModels3DPalette can empty and refill the same group
	 * object instead of making a new one each time.
	 */
	private PaletteGroup model3dGroup;
	
	
	
	
	public static PaletteProvider getInstance() {
		// The class lock makes sure that calls racing on first use still create one instance, and
		// so one event subscription.
		synchronized (PaletteProvider.class) {
			if (instance == null) instance = new PaletteProvider();
			return instance;
		}
	}

	protected PaletteProvider() {
		// Creating the singleton is what wires handle to data-model updates, so the 3D branch
		// refreshes from then on.
		EventDriver.getDriver().registerSubscription(SceneEvent.UPDATE_DATAMODEL.name(),this);
	}


	public PaletteProject getPaletteRoot() {
		// Only the first call builds; later calls return the same tree until createPaletteProject
		// is run again.
		if (palette == null) {
			 palette= createPaletteProject();
		}

		return palette;
	}

	public PaletteProject createPaletteProject() {
		long debut=(new Date()).getTime();
		// The previous tree is cleared before a new root replaces it.
		if (palette!=null) palette.clear();
		
		palette = new PaletteProject();

		
		List<ModelRoot> libraries =new ArrayList<ModelRoot>();
		
		List<ModelRoot> roots = ResourceManagers.getIntance().getModelroots();
		libraries.addAll(roots);
		
		for(ModelRoot root : libraries) {

			DesignClassGroup classes=root.getClasses();
			// Roots with no classes, a null class list or an empty class list add nothing.
			if ((classes==null) || (classes.getDesignClasse()==null) || (classes.getDesignClasse().size()<=0)) continue;

			for(DesignClasse classe : classes.getDesignClasse()) {

				// Group names join class and root, e.g. class "Base" in root "Lib" gives "Base
				// (Lib)".
				PaletteGroup classGroup = new PaletteGroup(classe.getName()+" ("+root.getName()+")");
				classGroup.setData(classe);
				classGroup.setModifiable(false);
				classGroup.setDeletable(false);


				if ((classe.getCategorie()!=null) && (classe.getCategorie().size()>0)) {
					for(MechanicDesignGroup famille : classe.getCategorie()) {

						// Families without a design list are skipped, and in libraries only public
						// families become groups.
						if ((famille==null) || (famille.getMechanicdesign()==null)) continue;
						if (famille.isPublic())
						createDesignFamilyPaletteGroup(classGroup,famille,isLibrary);
					}
				}
				String path=classe.getPerviewPath();
				fixPaletteGroupPreviewPath(classGroup, path);
				
				palette.addPaletteGroup(classGroup);
			}
		}


		List<Catalog> catalogs=ResourceManagers.getIntance().getCatalogs();

		for(Catalog cat : catalogs ) {

			// Catalog groups stay editable and deletable, and their families are not filtered by
			// isPublic as library families are.
			PaletteGroup catalogGroup = new PaletteGroup(cat.getName()+" ("+cat.getOwner()+")");
			catalogGroup.setData(cat);
			catalogGroup.setModifiable(true);
			catalogGroup.setDeletable(true);
			if ((cat.getCategorie()!=null) && (cat.getCategorie().size()>0)) {
				for(MechanicDesignGroup famille : cat.getCategorie()) {

					if (famille==null) continue;
					if ((famille.getMechanicdesign()==null)) continue;
					createDesignFamilyPaletteGroup(catalogGroup,famille,!isLibrary);
				}
			}
			String path=cat.getPerviewPath();
			fixPaletteGroupPreviewPath(catalogGroup, path);
			
			palette.addPaletteGroup(catalogGroup);


		}
		// The 3D branch is added after classes and catalogs, and the preview generator starts only
		// once every invalid preview in the tree has been queued.
		updateModels3DPalette();
		DesignPreviewGenerator.getInstance().start();
		  // Prints the build time in milliseconds to standard error.
		  System.err.println("end palette \t"+((new Date()).getTime() - debut));
		return palette;
	}
	public void updateModels3DPalette() {
		
		
		// The existing group is emptied, and attached to the palette again when
		// createPaletteProject has just replaced the palette.
		if (model3dGroup!=null) {
			model3dGroup.clear();
			if (!palette.getPalettegroupes().contains(model3dGroup))
				palette.addPaletteGroup(model3dGroup);
		}else {
			 // On the first call the group is made with the marker data "Model3D".
			 model3dGroup = new PaletteGroup("Modèles 3D");
			model3dGroup.setData("Model3D");
			model3dGroup.setModifiable(false);
			model3dGroup.setDeletable(false);
			model3dGroup.setImage(WorkspaceConfiguration.getIconsPath()+File.separator+DEFAULT_FOLDER_ICON);
			palette.addPaletteGroup(model3dGroup);
		}
		 
		
		// Working on a copy lets removeAll below strip categorized objects without touching the
		// list the provider returned.
		List<ModeledObject> designObjects = new ArrayList<ModeledObject>();
		designObjects.addAll(ModelProvider.getDesignObjects());
		
		List<String> model3DCategories=ModelProvider.getDesignObjectsCategories();
		// Objects in the "Model3D" category get no subgroup; they stay in designObjects and land
		// directly under model3dGroup.
		model3DCategories.remove("Model3D");
		for(String categorie:model3DCategories){
			PaletteGroup categoryGroup = new PaletteGroup(categorie);
			categoryGroup.setData(categorie);
			categoryGroup.setModifiable(false);
			categoryGroup.setDeletable(false);
			List<ModeledObject> categorieDesigns= ModelProvider.getDesignObjectsByCategory(categorie);
			for(ModeledObject object : categorieDesigns){
				createObject3DPaletteItem(categoryGroup, object);
			}
			// With objects A, B and C where category "Tables" holds A, A sits under "Tables" while
			// B and C go straight under model3dGroup; an object in two categories shows in both.
			designObjects.removeAll(categorieDesigns);
			categoryGroup.setImage(WorkspaceConfiguration.getIconsPath()+File.separator+DEFAULT_FOLDER_ICON);
			model3dGroup.addPaletteGroup(categoryGroup);
		}
		for(ModeledObject object : designObjects){
			createObject3DPaletteItem(model3dGroup, object);
		}
		
	}
	public void createObject3DPaletteItem(PaletteGroup parentGroup,ModeledObject object3d) {
	
		PaletteItem item = new PaletteItem(object3d.getName());
		item.setData(object3d);
		parentGroup.addPaletteItem(item);
		
		item.setModifiable(false);
		item.setDeletable(false);
		item.setExportcopy(false);
		// The "preview" property is used first, then "front-texture" when it is missing or empty;
		// if neither gives a valid image the cube icon is used, and unlike design items nothing is
		// queued for regeneration.
		String preview = object3d.getProperties().getProperty("preview");
		if ((preview==null) ||( preview.isEmpty()))
			preview=object3d.getProperties().getProperty("front-texture");

		if ((preview==null) || (!ImageLoaderCache.isValidImagePath(preview))) {
			item.setImage(WorkspaceConfiguration.getIconsPath()+File.separator+DEFAULT_MODEL_ICON);
		}else{
			item.setImage(preview);
		}

		
	}


	public void createDesignFamilyPaletteGroup(PaletteGroup parentGroup,
			MechanicDesignGroup famille, boolean isLibrary) {

		// The dev preference defaults to false when unset.
		boolean isdev=ReportingPreferences.getInstance().getProperty("user.dev", false);
		PaletteGroup group = new PaletteGroup(famille.getName());
		group.setData(famille);
		// Family groups are editable and deletable only for catalogs, whatever the dev preference
		// says.
		group.setModifiable(!isLibrary);
		group.setDeletable(!isLibrary);
		//On charge les design a option directement
		for (MechanicDesign design : famille.getMechanicdesign()) {
			if ((design==null) || (! design.isPublic())) continue;
			// A design with a non-empty option list becomes a subgroup holding one item per
			// option; any other design becomes a plain item.
			if ((design.getOptions()!=null) && (! design.getOptions().getOptions().isEmpty())) {
				PaletteGroup designGroup = new PaletteGroup(design.getName());
				designGroup.setData(design);
				// Library designs take the dev preference, and catalog designs take their own
				// changeable and deleteable flags.
				designGroup.setModifiable(isLibrary?isdev:design.isChangeable());
				designGroup.setDeletable(isLibrary?isdev:design.isDeleteable());
				String path=design.getPreviewImagePath();
				fixPaletteGroupPreviewPath(designGroup, path);
				group.addPaletteGroup(designGroup);
				
				for (Option option :  design.getOptions().getOptions()){
					createDesignOptionPaletteItem(designGroup,option,isLibrary);
				}
				// Skipping here stops a design that has options from also getting a plain item.
				continue;
			}
			
				createDesignPaletteItem(group,design,isLibrary);
			
		}
		// Only public design instances get items.
		for (DesignInstance designInstance : famille.getDesignsintances()) {
			if ((designInstance==null) || (! designInstance.isPublic())) continue;
			createDesignInstancePaletteItem(group,designInstance,isLibrary);
		}
		createDesignGroupImage(famille,group);
		parentGroup.addPaletteGroup(group);
	}



	public void createDesignPaletteItem(PaletteGroup parentGroup,MechanicDesign design, boolean isLibrary) {
		boolean isdev=ReportingPreferences.getInstance().getProperty("user.dev", false);
		PaletteItem item = new PaletteItem(design.getName());
		item.setData(design);
		parentGroup.addPaletteItem(item);
		item.setModifiable(isLibrary?isdev:design.isChangeable());
		item.setDeletable(isLibrary?isdev:design.isDeleteable());
		// Plain design items are always exportable as copies.
		item.setExportcopy(true);
		
		createDesignImage(design,item);
	}
	
	public void createDesignInstancePaletteItem(PaletteGroup parentGroup, DesignInstance designInstance, boolean isLibrary) {
		boolean isdev=ReportingPreferences.getInstance().getProperty("user.dev", false);
		PaletteItem item = new PaletteItem(designInstance.getName());
		item.setData(designInstance);
		parentGroup.addPaletteItem(item);
		item.setModifiable(isLibrary?isdev:designInstance.isChangeable());
		// In a catalog an instance is always deletable, and it is exportable as a copy only when
		// it is not from a library.
		item.setDeletable(isLibrary?isdev:true);
		item.setExportcopy(! isLibrary);
		
		createDesignInstanceImage(designInstance,item);
		// Attributes and tags are read from the MechanicDesign that
		// MechanicDesignFactory.createCopy builds from the instance.
		MechanicDesign designCopy=MechanicDesignFactory.createCopy(designInstance);
		addMechanicDesignattributeTags(item, designCopy);
		addMechanicDesignTags(item, designCopy);
	}
	
	public void createDesignOptionPaletteItem(PaletteGroup parentGroup, Option option, boolean isLibrary) {
		
		PaletteItem item = new PaletteItem(option.getLabel());
		item.setData(option);
		parentGroup.addPaletteItem(item);
		// Option items get all three flags set to true, whatever isLibrary is.
		item.setModifiable(true);
		item.setDeletable(true);
		item.setExportcopy(true);
		
		createDesignOptionImage(option,item);
		MechanicDesign designCopy=MechanicDesignFactory.createCopy(option);
		addMechanicDesignattributeTags(item, designCopy);
		addMechanicDesignTags(item, designCopy);
	}
	
	/**
	 * Door type is recorded whenever it has a key, but door direction only when that type is
	 * FRANCAISE; handle type is recorded likewise, and gola type only when the handle is
	 * SANS_POIGNEE. Attribute names come from each parameter's typedef key, so typedef keys
	 * "PortType" and "Dir" with keys FRANCAISE and gauche give PORTTYPE→{FRANCAISE} and
	 * DIR→{GAUCHE}. Any exception is printed and swallowed, keeping whatever attributes were
	 * already added.
	 */
	public void addMechanicDesignattributeTags(PaletteItem item,MechanicDesign design) {
		try {
			MechanicPublicParam portType = design.getPublicParam("PORT_TYPE");
			MechanicPublicParam porteDirection = design.getPublicParam("PORTE_DIRECTION");
			MechanicPublicParam POIGNEE_TYPE = design.getPublicParam("POIGNEE_TYPE");
			MechanicPublicParam gola_Type = design.getPublicParam("gola_Type");
			if ((portType!=null) && (portType.getTypedefelement()!=null)) {
				String key=portType.getTypedefelement().getKey();
				if ((key!=null) && ( ! key.isEmpty())) {
					item.addAttribute(portType.getTypedef().getKey(), key);
					if ("FRANCAISE".equals(key) && (porteDirection!=null) && (porteDirection.getTypedefelement()!=null)) {
						String direction=porteDirection.getTypedefelement().getKey();
						if ((direction!=null) && ( ! direction.isEmpty())) {
							item.addAttribute(porteDirection.getTypedef().getKey(), direction);
						}
					}
				}
			}

			if ((POIGNEE_TYPE!=null) && (POIGNEE_TYPE.getTypedefelement()!=null)) {
				String key=POIGNEE_TYPE.getTypedefelement().getKey();
				if ((key!=null) && ( ! key.isEmpty())) {
					item.addAttribute(POIGNEE_TYPE.getTypedef().getKey(), key);
					
					if ("SANS_POIGNEE".contentEquals(key) && (gola_Type!=null) && (gola_Type.getTypedefelement()!=null)) {
						String golaKey=gola_Type.getTypedefelement().getKey();
						if ((golaKey!=null) && ( ! golaKey.isEmpty()))
							item.addAttribute(gola_Type.getTypedef().getKey(), golaKey);
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Each boolean tag is added only when its key parses as true under Boolean.valueOf, which
	 * ignores case. A parse or other exception is printed and swallowed, so the tags added before
	 * it stay on the item.
	 */
	public void addMechanicDesignTags(PaletteItem item,MechanicDesign design) {
		try {
			MechanicPublicParam souPlaque = design.getPublicParam("Plaque_exist");
			if ((souPlaque!=null) && (souPlaque.getTypedefelement()!=null)) {
				String key=souPlaque.getTypedefelement().getKey();
				if ((key!=null) && ( ! key.isEmpty())) {
					boolean isplaque=Boolean.valueOf(key);
					if (isplaque) item.addTag("Sous plaque");
				}
			}
			
			MechanicPublicParam anglaise = design.getPublicParam("is_anglai");
			if ((anglaise!=null) && (anglaise.getTypedefelement()!=null)) {
				String key=anglaise.getTypedefelement().getKey();
				if ((key!=null) && ( ! key.isEmpty())) {
					boolean isAnglaise=Boolean.valueOf(key);
					if (isAnglaise) item.addTag("A l'anglaise");
				}
			}
		
			MechanicPublicParam nbTiroir = design.getPublicParam("NB_TIROIR");
			if ((nbTiroir!=null) && (nbTiroir.getDefaultvalue()!=null) && ( ! nbTiroir.getDefaultvalue().isEmpty()) ) {
				// A default value of "3" or "03" gives the tag "3 Tiroir", while a non-numeric
				// value such as " 3" throws NumberFormatException and adds no drawer tag.
				Integer drawerCount=Integer.valueOf(nbTiroir.getDefaultvalue());
				item.addTag(drawerCount+" Tiroir");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void createDesignGroupImage(MechanicDesignGroup group, PaletteGroup item) {
		String path=group.getPerviewPath();
		fixPaletteGroupPreviewPath(item, path);
	}


	/**
	 * A path that is not a valid image as given is retried under the icons folder, e.g.
	 * "table.png" becomes iconsPath/table.png. If it is still invalid, or was null or empty, the
	 * folder icon is used. Only groups whose data is a MechanicDesign also get queued for a new
	 * preview; class, catalog and family groups just keep the icon.
	 */
	public void fixPaletteGroupPreviewPath(PaletteGroup group, String path) {
		boolean isvalidImage=false;
		if (path!=null && ( ! path.isEmpty())) {
			if (! ImageLoaderCache.isValidImagePath(path)) {
				path=WorkspaceConfiguration.getIconsPath()+File.separator+path ;
			}
			group.setImage(path);
			isvalidImage=ImageLoaderCache.isValidImagePath(path);
		}
		if (! isvalidImage){
			group.setImage(WorkspaceConfiguration.getIconsPath()+File.separator+DEFAULT_FOLDER_ICON);
			
			Object data;
			if (((group.getData()!=null) )&& ( (data=group.getData()) instanceof MechanicDesign)){
				MechanicDesign design=(MechanicDesign) data;
				// The design's stored path is cleared before it is queued, so the bad path is no
				// longer kept on the design.
				design.setPreviewImagePath(null);
				DesignPreviewGenerator.getInstance().addItemToUpdate(group.getData());
			}
		}
	}

	public void createDesignImage(MechanicDesign design, PaletteItem item) {
		String path=design.getPreviewImagePath();
		fixItemPreviewPath(item, path);
	}
	
	public void createDesignInstanceImage(DesignInstance designInstance, PaletteItem item) {
		String path = designInstance.getPerviewPath();
		fixItemPreviewPath(item, path);
	}
	
	public void createDesignOptionImage(Option option, PaletteItem item) {
		String path = option.getPreviewImagePath();
		fixItemPreviewPath(item, path);
	}

	/**
	 * Resolves the path like fixPaletteGroupPreviewPath, but falls back to the model icon and
	 * queues the item's data whatever its type: a design, an instance or an option.
	 */
	public void fixItemPreviewPath(PaletteItem item, String path) {
		boolean isvalidImage=false;
		if (path!=null && ( ! path.isEmpty())) {
			if (! ImageLoaderCache.isValidImagePath(path)) {
				path=WorkspaceConfiguration.getIconsPath()+File.separator+path ;
			}
			item.setImage(path);
			isvalidImage=ImageLoaderCache.isValidImagePath(path);
		}
		if (! isvalidImage){
			item.setImage(WorkspaceConfiguration.getIconsPath()+File.separator+DEFAULT_MODEL_ICON);
			DesignPreviewGenerator.getInstance().addItemToUpdate(item.getData());
		}
	}
	public void dispose() {
		// Only the preview generator is disposed; the palette tree and the event subscription stay
		// as they are.
		DesignPreviewGenerator.getInstance().dispose();		
	}
	@Override
	public void handle(Event event) {
		
		// The event's content is not read; the refresh is posted to run later on the SWT display
		// thread, so the palette tree is changed there and not on the thread that raised the
		// event.
		Display.getDefault().asyncExec(new Runnable() {
	            @Override
	            public void run() {
	                // The refresh is timed under the "3DPalette" profiler key.
	                TimeProfiler.getInstance().start("3DPalette");
	                updateModels3DPalette();
	                TimeProfiler.getInstance().stop("3DPalette");
	            }
	     });
	}

}
