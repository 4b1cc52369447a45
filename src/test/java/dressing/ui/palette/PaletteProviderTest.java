/*
 * Adds a test model root with one public family, holding a design copy with one option and a
 * public instance, beside the shipped library, then builds the palette tree. It checks the group
 * names, the private empty family being left out, item flags, command and attributes, and how 3D
 * models are placed by category. It then swaps the design objects, fires UPDATE_DATAMODEL and
 * checks that the same models group is refreshed. The finally block removes the root and empties
 * the design objects.
 */
package dressing.ui.palette;

import static dressing.model.DesignTrees.F;
import static dressing.model.DesignTrees.param;
import static org.junit.jupiter.api.Assertions.*;

import dressing.config.persistence.ResourceManagers;
import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.model.ModelProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

import melrorio.object3d.ModeledObject;
import melrorio.scenes.SceneEvent;
import param.DesignClasse;
import param.DesignInstance;
import param.MechanicDesign;
import param.MechanicDesignGroup;
import param.ModelRoot;
import param.Option;

class PaletteProviderTest {

	private static List<String> names(List<? extends PaletteItem> items) {
		return items.stream().map(PaletteItem::getName).toList();
	}

	/**
	 * Each model gets a random id and a "category" property. "Model3D" models land directly in the
	 * 3D models group, and other categories, such as "Rangement", get a subgroup.
	 */
	private static ModeledObject model(String name, String category) {
		ModeledObject model = new ModeledObject(UUID.randomUUID(), name);
		model.getProperties().setProperty("category", category);
		return model;
	}

	@Test
	void libraryDesignsOptionsInstancesAnd3DModelsMakeTheTreeAndNewModelsRefreshIt() {
		MechanicDesign shipped = ResourceManagers.getIntance().getModelroot().getClasses().getDesignClasse().get(0)
				.getCategorie().get(0).getMechanicdesign().get(0);
		// A copy is edited so that the shipped library design keeps its options, while the
		// instance below points at the shipped design itself.
		MechanicDesign design = EcoreUtil.copy(shipped);
		design.setOptions(F.createOptionGroup());
		Option option = F.createOption();
		option.setLabel("Large");
		option.setPublicparamgroup(F.createPublicParamGroup());
		option.getPublicparamgroup().getMechanicpublicparam().add(param("largeur", "800"));
		design.getOptions().getOptions().add(option);
		DesignInstance instance = F.createDesignInstance();
		instance.setName("Instance");
		instance.setPublic(true);
		instance.setDesign(shipped);
		MechanicDesignGroup family = F.createMechanicDesignGroup();
		family.setName("Famille");
		family.setPublic(true);
		family.getMechanicdesign().add(design);
		family.getDesignsintances().add(instance);
		DesignClasse classe = F.createDesignClasse();
		classe.setName("Essais");
		classe.getCategorie().addAll(List.of(family, F.createMechanicDesignGroup()));
		ModelRoot root = F.createModelRoot();
		root.setName("Test");
		root.setClasses(F.createDesignClassGroup());
		root.getClasses().getDesignClasse().add(classe);
		ResourceManagers.getIntance().getModelroots().add(root);
		ModelProvider.setDesignObjects(new ArrayList<>(List.of(model("Armoire", "Rangement"), model("Vase", "Model3D"))));
		try {
			PaletteProject palette = PaletteProvider.getInstance().createPaletteProject();
			// Top groups are named "class (root)" for each model root, followed by the 3D models
			// group.
			assertEquals(List.of("Cuisine (Bibliothèque)", "Essais (Test)", "Modèles 3D"), names(palette.getPalettegroupes()));
			// the private family is left out
			PaletteGroup famille = palette.getPalettegroupes().get(1).getPalettegroupes().get(0);
			assertEquals(1, palette.getPalettegroupes().get(1).getPalettegroupes().size());
			// The option appears as an item under a group named after its design, "Caisson bas",
			// and can be changed and deleted.
			PaletteItem large = famille.getPalettegroupes().get(0).getPaletteitems().get(0);
			assertEquals(List.of("Caisson bas", "Large"), List.of(large.getParent().getName(), large.getName()));
			assertTrue(large.isModifiable() && large.isDeletable());
			assertEquals("dressing.command.addMechanicDesign", large.getCmd());
			assertEquals(Map.of("PORT_TYPE", Set.of("FRANCAISE"), "PORTE_DIRECTION", Set.of("LEFT"), "POIGNEE_TYPE",
					Set.of("AVEC_POIGNEE")), large.getAttributes());
			PaletteItem item = famille.getPaletteitems().get(0);
			assertEquals("Instance", item.getName());
			// An instance item cannot be changed, deleted or copied on export, and it falls back
			// to the default model icon.
			assertFalse(item.isModifiable() || item.isDeletable() || item.isExportcopy());
			assertTrue(item.getImage().endsWith(PaletteProvider.DEFAULT_MODEL_ICON));
			PaletteGroup models = palette.getPalettegroupes().get(2);
			assertEquals(List.of("Armoire"), names(models.getPalettegroupes().get(0).getPaletteitems()));
			assertEquals(List.of("Vase"), names(models.getPaletteitems()));

			ModelProvider.setDesignObjects(new ArrayList<>(List.of(model("Table", "Model3D"))));
			// The refresh is queued on the display, so pending events are pumped until none are
			// left before checking.
			EventDriver.getDriver().deliverEvent(new Event(SceneEvent.UPDATE_DATAMODEL.name(), null));
			while (Display.getDefault().readAndDispatch())
				;
			// The same models group object now holds only Table, and the Rangement subgroup has
			// gone, while the top level still has three groups.
			assertEquals(List.of("Table"), names(models.getPaletteitems()));
			assertEquals(3, palette.getPalettegroupes().size());
			assertTrue(models.getPalettegroupes().isEmpty());
		} finally {
			ResourceManagers.getIntance().getModelroots().remove(root);
			ModelProvider.setDesignObjects(new ArrayList<>());
		}
	}
}
