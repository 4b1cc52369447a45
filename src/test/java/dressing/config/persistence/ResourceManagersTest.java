/*
 * Exercises the library manager singleton. The shipped library's assembly systems, model root,
 * types, materials and chants must load with the expected contents. A change to the application
 * model must survive a save and a reload into a fresh object. A dynamic parameter type added to
 * the application must be written to a file named after its key and id, moved when its key
 * changes, and read back from the new file.
 */
package dressing.config.persistence;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.UUID;

import org.eclipse.emf.ecore.resource.Resource;
import org.junit.jupiter.api.Test;

import dressing.config.WorkspaceConfiguration;
import param.*;

class ResourceManagersTest {

	/**
	 * One instance is shared by all tests, so a change one test makes stays visible to the next.
	 */
	private static final ResourceManagers MANAGERS = ResourceManagers.getIntance();

	/**
	 * Gives the first assembly system of the first cluster; an application with none makes this
	 * throw IndexOutOfBoundsException.
	 */
	private static AssemblySystem system(Application application) {
		return application.getAssemblySystems().getAssemblyClusters().get(0).getAssemblySystems().get(0);
	}

	@Test
	void shippedLibraryLoads() {
		assertFalse(MANAGERS.getApplication().getAssemblyFamilyGroup().getFamilies().isEmpty());
		AssemblySystem system = system(MANAGERS.getApplication());
		assertEquals("Tourillon 8", system.getMainAssembly().getName());
		// The group's first assembly and the system's first assembly must be the same object, not
		// equal copies.
		assertSame(system.getGroups().get(0).getAssemblies().get(0), system.getAssemblies().get(0));

		ModelRoot root = MANAGERS.getModelroot();
		assertSame(root, MANAGERS.getModelroots().get(0));
		DesignClasse cuisine = root.getClasses().getDesignClasse().get(0);
		assertEquals("Cuisine", cuisine.getName());
		MechanicDesignGroup group = cuisine.getCategorie().get(0);
		MechanicDesign design = group.getMechanicdesign().get(0);
		assertTrue(group.isPublic() && design.isPublic() && design.getModelId() != null);
		assertEquals("AVEC_POIGNEE", design.getPublicParam("POIGNEE_TYPE").getTypedefelement().getKey());
		// Every PieceType element key must name a constant of the enum, because valueOf throws on
		// an unknown name; the BOOLEAN type must hold a false element.
		for (TypeDef type : root.getCategorie().getTypedef())
			if (type.getKey().equals("PieceType"))
				type.getTypedefelement().forEach(e -> dressing.model.types.PieceType.valueOf(e.getKey()));
			else if (type.getKey().equals("BOOLEAN"))
				assertNotNull(type.getElement("false"));

		// Each material's image is looked up in the dressing textures folder.
		for (Material material : MANAGERS.getMaterials())
			assertTrue(new File(WorkspaceConfiguration.DRESSING_TEXTURES_FOLDER, material.getImage()).isFile());
		assertEquals(2, MANAGERS.getMaterials().size());
		assertFalse(MANAGERS.getChants().getChant().isEmpty());
		assertFalse(MANAGERS.getMaterialTypesGroup().getMaterialTypes().isEmpty());
		assertTrue(MANAGERS.getCatalogs().isEmpty());
	}

	@Test
	void savedApplicationReadsBackWithTheChange() {
		Application application = MANAGERS.getApplication();
		// Adding one makes the saved value differ from the loaded one on every run, for example
		// 2400 becoming 2401.
		double maxRange = system(application).getMaxRange() + 1;
		system(application).setMaxRange(maxRange);
		MANAGERS.saveApplication();

		// The saved file is read again through the manager's resource set; getting back a
		// different object shows it was reread rather than handed back from memory.
		Resource reloaded = MANAGERS.loadResource(application.eResource().getURI(), false, MANAGERS.getGestionResourceSet());
		Application read = (Application) reloaded.getContents().get(0);
		assertNotSame(application, read);
		assertEquals(maxRange, system(read).getMaxRange());
		assertEquals("Tourillon 8", system(read).getMainAssembly().getName());
	}

	@Test
	void dynamicTypesAreSavedRenamedWithTheirKeyAndReloaded() {
		TypeDef type = ParamFactory.eINSTANCE.createTypeDef();
		type.setKey("FINITION");
		type.setModelId(UUID.randomUUID());
		TypeDefElement element = ParamFactory.eINSTANCE.createTypeDefElement();
		element.setKey("MAT");
		type.getTypedefelement().add(element);
		MANAGERS.getApplication().getTypes().getTypes().add(type);
		// Adding the type to the application writes its file with no save call; the file name
		// joins the key, an underscore, the model id and .type.
		File saved = new File(WorkspaceConfiguration.getDynamicTypesPath(), "FINITION_" + type.getModelId() + ".type");
		assertTrue(saved.isFile());

		// Changing the key renames the file on disk and leaves nothing under the old name.
		type.setKey("FINITION_BOIS");
		File renamed = new File(WorkspaceConfiguration.getDynamicTypesPath(), "FINITION_BOIS_" + type.getModelId() + ".type");
		assertTrue(renamed.isFile());
		assertFalse(saved.exists());

		TypeDef reloaded = MANAGERS.loadDynamicType(renamed.getAbsolutePath(), false);
		assertNotSame(type, reloaded);
		assertEquals("FINITION_BOIS", reloaded.getKey());
		assertEquals("MAT", reloaded.getTypedefelement().get(0).getKey());
		// Now that the old file is gone, loading from its path gives null.
		assertNull(MANAGERS.loadDynamicType(saved.getAbsolutePath(), false));
	}
}
