/*
 * Checks the bundle's declarations against its code. One test parses plugin.xml with the JDK DOM
 * parser and reads the bundle symbolic name from the manifest beside it. It then checks that the
 * product names the declared application, and that the application, perspective and startup
 * classes load and implement the platform interfaces they are declared for. The other test loads
 * fragment.e4xmi through an EMF resource set and pairs each menu item's command with a handler's
 * contribution URI. It checks that every handler class has a source file and, when it loads, a
 * method marked with the injection framework's Execute annotation.
 */
package dressing.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.commands.MCommand;
import org.eclipse.e4.ui.model.application.commands.MCommandParameter;
import org.eclipse.e4.ui.model.application.commands.MHandler;
import org.eclipse.e4.ui.model.application.commands.MParameter;
import org.eclipse.e4.ui.model.application.impl.ApplicationPackageImpl;
import org.eclipse.e4.ui.model.application.ui.menu.MHandledMenuItem;
import org.eclipse.e4.ui.model.fragment.impl.FragmentPackageImpl;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IStartup;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The bundle's plugin.xml and model fragment against the classes and ids they start.
 */
class ApplicationModelTest {

	/**
	 * Gives the first element with this tag anywhere in the document, or null when there is none,
	 * so a missing tag makes the caller below fail with a NullPointerException.
	 */
	private static Element first(Document document, String tag) {
		return (Element) document.getElementsByTagName(tag).item(0);
	}

	@Test
	void pluginStartsTheApplicationInTheAdvisorsPerspective() throws Exception {
		URL pluginXml = getClass().getResource("/plugin.xml");
		Document plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pluginXml.openStream());
		String bundle;
		// The manifest is resolved relative to the plugin.xml URL, so both files come from the
		// same classpath root.
		try (InputStream in = new URL(pluginXml, "META-INF/MANIFEST.MF").openStream()) {
			// Bundle-SymbolicName may carry directives after a semicolon, as in
			// Dressing;singleton:=true, so only the text before the first semicolon is kept.
			bundle = new Manifest(in).getMainAttributes().getValue("Bundle-SymbolicName").split(";")[0];
		}
		assertEquals("Dressing", bundle);
		// The parent of the application element is its extension, whose id, prefixed with the
		// bundle name, forms the full application id the product must name: an extension id of app
		// gives Dressing.app.
		Element application = (Element) first(plugin, "application").getParentNode();
		assertEquals(bundle + "." + application.getAttribute("id"), first(plugin, "product").getAttribute("application"));
		assertTrue(IApplication.class.isAssignableFrom(Class.forName(first(plugin, "run").getAttribute("class"))));

		Element perspective = first(plugin, "perspective");
		// The perspective declared in plugin.xml must be the one the workbench advisor opens
		// first.
		assertEquals(new ApplicationWorkbenchAdvisor().getInitialWindowPerspectiveId(), perspective.getAttribute("id"));
		assertTrue(IPerspectiveFactory.class.isAssignableFrom(Class.forName(perspective.getAttribute("class"))));
		assertTrue(IStartup.class.isAssignableFrom(Class.forName(first(plugin, "startup").getAttribute("class"))));
	}

	@Test
	void everyMenuItemRunsAHandlerOfTheBundle() throws Exception {
		// Reaching each package instance registers its metamodel, which the XMI loader needs in
		// order to resolve the fragment's element types.
		FragmentPackageImpl.eINSTANCE.eClass();
		ApplicationPackageImpl.eINSTANCE.eClass();
		ResourceSetImpl resources = new ResourceSetImpl();
		// e4xmi is not an extension that EMF maps by default, so it is mapped to the XMI factory
		// for this resource set only.
		resources.getResourceFactoryRegistry().getExtensionToFactoryMap().put("e4xmi", new XMIResourceFactoryImpl());
		Resource fragment = resources.getResource(URI.createURI(getClass().getResource("/fragment.e4xmi").toString()), true);
		Map<MCommand, String> handlers = new HashMap<>();
		List<MHandledMenuItem> items = new ArrayList<>();
		// Walks every object in the fragment tree and keys handlers by command, so that a menu
		// item's command finds its handler; if two handlers share a command, the last one seen is
		// kept.
		fragment.getAllContents().forEachRemaining(object -> {
			if (object instanceof MHandler handler) {
				handlers.put(handler.getCommand(), handler.getContributionURI());
			} else if (object instanceof MHandledMenuItem item) {
				items.add(item);
			}
		});
		// Without this, the checks below would pass on a fragment that has no handled menu items
		// at all.
		assertFalse(items.isEmpty());
		for (MHandledMenuItem item : items) {
			assertNotNull(handlers.get(item.getCommand()), item.getLabel());
			for (MParameter parameter : item.getParameters()) {
				// Each parameter a menu item passes must be declared by its command, matched by
				// the parameter name against the command parameter's element id.
				assertTrue(item.getCommand().getParameters().stream().map(MCommandParameter::getElementId)
						.anyMatch(parameter.getName()::equals), item.getLabel());
			}
		}
		for (String uri : handlers.values()) {
			assertTrue(uri.startsWith("bundleclass://Dressing/"), uri);
			String className = uri.substring("bundleclass://Dressing/".length());
			// The class name becomes a source path relative to the working directory:
			// dressing.handlers.X maps to src/main/java/dressing/handlers/X.java, so the test
			// expects to run from the project root.
			assertTrue(Files.exists(Path.of("src/main/java", className.replace('.', '/') + ".java")), uri);
			Class<?> handlerClass;
			try {
				handlerClass = Class.forName(className);
			} catch (ClassNotFoundException e) {
				// A class that does not load on the test classpath is checked only by its source
				// file.
				continue;
			}
			boolean executes = false;
			// getMethods lists public methods, inherited ones included, so only a public Execute
			// method counts.
			for (Method method : handlerClass.getMethods()) {
				executes |= method.isAnnotationPresent(Execute.class);
			}
			assertTrue(executes, className);
		}
	}
}
