/*
 * Checks EMF persistence, copying and model behaviour for the param package. A resource set that
 * maps every extension to ParamResourceFactoryImpl saves an application, a type file, a library
 * and an article file into a temp directory. A fresh set then reloads the library, where
 * references that cross files must resolve to the objects the application lists. The other tests
 * cover what EcoreUtil.copy duplicates and what it shares, the opposite ends of family and params,
 * and the bean events of chant groups. The design and bool helpers build the small model that the
 * tests share.
 */
package param.util;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import param.*;

class ParamResourceImplTest {

	private static final ParamFactory F = ParamFactory.eINSTANCE;

	private static ResourceSet resourceSet() {
		ResourceSet set = new ResourceSetImpl();
		// The "*" key sends every file extension, including .xml and .type, to
		// ParamResourceFactoryImpl, so every resource in the set is a ParamResourceImpl.
		set.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new ParamResourceFactoryImpl());
		return set;
	}

	/**
	 * Builds a design that contains one public param typed by bool with the value "true", one
	 * accessory instance with count expression "2" that points to the given article, and one child
	 * design. The article and the type stay outside the design's tree, which the copy test relies
	 * on.
	 */
	private static MechanicDesign design(TypeDef bool, Article article) {
		MechanicDesign design = F.createMechanicDesign();
		design.setName("Caisson");
		design.setModelId(UUID.randomUUID());
		design.setType(PieceType.ACCESOIRE);
		design.setPublicparamgroup(F.createPublicParamGroup());
		MechanicPublicParam param = F.createMechanicPublicParam();
		param.setKey("Plaque_exist");
		param.setTypedef(bool);
		// getElement looks the value up among bool's elements, so bool must come from bool() with
		// "true" already added.
		param.setTypedefelement(bool.getElement("true"));
		design.getPublicparamgroup().getMechanicpublicparam().add(param);
		design.setAccessoires(F.createAccessoireInstanceGroup());
		AccessoireInstance accessoire = F.createAccessoireInstance();
		accessoire.setAccessoire(article);
		accessoire.setNombre(F.createExpression());
		accessoire.getNombre().setExpression("2");
		design.getAccessoires().getAccessoires().add(accessoire);
		design.getMechanicdesign().add(F.createMechanicDesign());
		return design;
	}

	/**
	 * A type keyed BOOLEAN with two elements, "true" and "false", in that order.
	 */
	private static TypeDef bool() {
		TypeDef bool = F.createTypeDef();
		bool.setKey("BOOLEAN");
		for (String key : new String[] { "true", "false" }) {
			TypeDefElement element = F.createTypeDefElement();
			element.setKey(key);
			bool.getTypedefelement().add(element);
		}
		return bool;
	}

	@Test
	void libraryAndApplicationLoadBackEqualWithTheirIds(@TempDir File dir) throws Exception {
		ResourceSet set = resourceSet();
		Application application = F.createApplication();
		application.setTypes(F.createTypeDefGroup());
		TypeDef bool = bool();
		application.getTypes().getTypes().add(bool);
		Resource appResource = set.createResource(URI.createFileURI(new File(dir, "application.xml").getPath()));
		appResource.getContents().add(application);
		// A dynamic type stays in the application's list while it lives in its own file.
		Resource typeResource = set.createResource(URI.createFileURI(new File(dir, "BOOLEAN.type").getPath()));
		// Adding bool to a second resource's contents gives it its own file; the next assertion
		// confirms that the application's list still returns the same object.
		typeResource.getContents().add(bool);
		assertSame(bool, application.getTypes().getTypes().get(0));
		assertTrue(appResource instanceof ParamResourceImpl);
		// A non-null intrinsic ID map shows that the resource keeps an id index for its objects.
		assertNotNull(((ParamResourceImpl) typeResource).getIntrinsicIDToEObjectMap());

		Catalog catalog = F.createCatalog();
		Article article = F.createArticle();
		article.setPrix(12.5);
		catalog.getCategorie().add(F.createMechanicDesignGroup());
		ModelRoot root = F.createModelRoot();
		root.setClasses(F.createDesignClassGroup());
		DesignClasse cuisine = F.createDesignClasse();
		cuisine.setName("Cuisine");
		root.getClasses().getDesignClasse().add(cuisine);
		cuisine.getCategorie().add(F.createMechanicDesignGroup());
		MechanicDesign design = design(bool, article);
		cuisine.getCategorie().get(0).getMechanicdesign().add(design);
		// The library holds the design tree, while the article lives in articles.xml, so the
		// accessory's reference to it must cross files on reload.
		Resource library = set.createResource(URI.createFileURI(new File(dir, "library.xml").getPath()));
		library.getContents().add(root);
		Resource articles = set.createResource(URI.createFileURI(new File(dir, "articles.xml").getPath()));
		articles.getContents().add(article);
		// The id is read before saving so that it can be compared with the id of the reloaded
		// design.
		String designId = ((ParamResourceImpl) library).getID(design);
		assertNotNull(designId);
		// Every resource in the set is saved with default options, including BOOLEAN.type and
		// articles.xml, which the reload needs.
		for (Resource resource : set.getResources())
			resource.save(null);

		// A new resource set starts with nothing cached, so the other files are loaded only as
		// their references resolve.
		Resource loaded = resourceSet().getResource(library.getURI(), true);
		ModelRoot loadedRoot = (ModelRoot) loaded.getContents().get(0);
		// EcoreUtil.equals compares structure and values, not identity, so trees in different
		// resource sets can match.
		assertTrue(EcoreUtil.equals(root, loadedRoot));
		MechanicDesign loadedDesign = loadedRoot.getClasses().getDesignClasse().get(0).getCategorie().get(0).getMechanicdesign().get(0);
		assertEquals(design.getModelId(), loadedDesign.getModelId());
		assertEquals(PieceType.ACCESOIRE, loadedDesign.getType());
		assertEquals(designId, ((ParamResourceImpl) loaded).getID(loadedDesign));
		// Reading 12.5 proves that the reference into articles.xml resolved after the reload.
		assertEquals(12.5, loadedDesign.getAccessoires().getAccessoires().get(0).getAccessoire().getPrix());
		Application loadedApplication = (Application) loaded.getResourceSet()
				.getResource(appResource.getURI(), true).getContents().get(0);
		TypeDef loadedBool = loadedApplication.getTypes().getTypes().get(0);
		// The reloaded type still sits in its own .type file rather than in application.xml.
		assertEquals(typeResource.getURI(), loadedBool.eResource().getURI());
		// The param's typedef and the application's list entry resolve to one shared instance
		// within the loaded set.
		assertSame(loadedBool, loadedDesign.getPublicParam("Plaque_exist").getTypedef());
	}

	@Test
	void aCopyOwnsItsTreeAndSharesOutsideReferences() {
		Article article = F.createArticle();
		MechanicDesign design = design(bool(), article);
		// EcoreUtil.copy duplicates the contained tree but keeps cross references pointing at the
		// original targets.
		MechanicDesign copy = EcoreUtil.copy(design);

		assertTrue(EcoreUtil.equals(design, copy));
		AccessoireInstance original = design.getAccessoires().getAccessoires().get(0);
		AccessoireInstance copied = copy.getAccessoires().getAccessoires().get(0);
		assertNotSame(original, copied);
		assertNotNull(original.getId());
		// The id travels with the copy, while a newly created instance gets a different id.
		assertEquals(original.getId(), copied.getId());
		assertNotEquals(original.getId(), F.createAccessoireInstance().getId());
		// The article is not contained in the design, so the copy points to the same article
		// object.
		assertSame(article, copied.getAccessoire());
		assertSame(design.getPublicparamgroup().getMechanicpublicparam().get(0).getTypedef(),
				copy.getPublicparamgroup().getMechanicpublicparam().get(0).getTypedef());
		copied.getNombre().setExpression("4");
		copy.getMechanicdesign().clear();
		// The count expression is contained and therefore copied, so the edit on the copy leaves
		// the original at "2".
		assertEquals("2", original.getNombre().getExpression());
		// Clearing the copy's children leaves the original's single child in place.
		assertEquals(1, design.getMechanicdesign().size());
	}

	@Test
	void familiesFollowTheirParamsAndPiecesFireBeanEvents() {
		ParamFamily first = F.createParamFamily();
		ParamFamily second = F.createParamFamily();
		MechanicPublicParam param = F.createMechanicPublicParam();
		first.getParams().add(param);
		assertSame(first, param.getFamily());
		// params and family are opposite ends, and a param has one family, so adding it to the
		// second family removes it from the first.
		second.getParams().add(param);
		assertTrue(first.getParams().isEmpty());
		// Setting the family to null also removes the param from the second family's list.
		param.setFamily(null);
		assertTrue(second.getParams().isEmpty());

		DesignElementChantGroup chants = F.createDesignElementChantGroup();
		List<PropertyChangeEvent> events = new ArrayList<>();
		chants.addPropertyChangeListener(events::add);
		chants.setLeftExist(true);
		// The copy does not carry the listener, so its change adds no event.
		EcoreUtil.copy(chants).setTopFree(true);
		Chant chant = F.createChant();
		chants.setLeft(chant);
		// Only the two changes made on the original are recorded, in call order: leftExist, then
		// left.
		assertEquals(2, events.size());
		assertEquals("leftExist", events.get(0).getPropertyName());
		assertEquals(Boolean.TRUE, events.get(0).getNewValue());
		assertSame(chant, events.get(1).getNewValue());
	}
}
