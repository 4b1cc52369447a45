/*
 * Opens the element configurer on a placed cabinet and sets the door's facade model, finish, glass
 * colour, material and handle through the widgets. It then checks the stored piece data, the
 * single OBJECT_CHANGED event and the geometry of a freshly built model. A second test builds the
 * facade editor directly on a door whose facade type and material are free and whose material type
 * is null, and checks the colour it creates. Both tests open the scene window first and dispose of
 * it in finally.
 */
package dressing.ui.caisson;

import static dressing.ui.Dialogs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.gardaria.zaldalix.parametric_model.api.core.ParametricModelService;

import dressing.events.EventDriver;
import dressing.model.MechanicDesignCreator;
import dressing.model.Piece2D;
import dressing.ui.DesignArticlesTest;
import dressing.ui.parts.GdxPart;
import dressing.ui.parts.SceneWindow;
import dressing.ui.util.MaterialTypeInstanceComposite.ColorComposite;
import melrorio.object3d.DesignModelFactory;
import melrorio.object3d.KitchenElement;
import melrorio.object3d.WorldObjectFactory;
import melrorio.scenes.SceneEvent;
import param.MechanicDesignElment;
import param.ParamFactory;
import param.TypeDefElement;
import zaldalix.eclipse.service.OSGIUtilities;

class ElementConfigurerCompositeTest {

	@Test
	void theDoorTakesTheGlazedModelAGlassColourAFinishAndAHandleOnTheLeftSeenInItsNewModel() throws Throwable {
		// The utilities singleton is swapped by reflection, so any field it is asked to inject
		// gets a new ParametricModelService. The finally block puts null back.
		Field utilities = OSGIUtilities.class.getDeclaredField("instance");
		utilities.setAccessible(true);
		// the facade models' service, handed in as OSGi does in the program
		utilities.set(null, new OSGIUtilities() {
			@Override
			public void injetcService(Object target, Field field, Class<?> serviceType) {
				try {
					field.setAccessible(true);
					field.set(target, new ParametricModelService());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		});
		// The scene shell must exist before the element is built and the editor opened, and it is
		// disposed of in finally.
		Shell scene = SceneWindow.open();
		try {
			KitchenElement element = (KitchenElement) WorldObjectFactory.getFactory().createObjectFromDefinition(
					MechanicDesignCreator.getInstance().constructObject(DesignArticlesTest.cabinet(), MechanicDesignCreator.create));
			// The door is found by its piece name, and orElseThrow stops the test at once if the
			// cabinet has no "Porte".
			Piece2D door = element.getDesignObject().getListPieces().stream().filter(p -> p.getName().equals("Porte")).findFirst().orElseThrow();
			List<Object> changed = new ArrayList<>();
			// Each OBJECT_CHANGED event adds its data to the list, so one change gives exactly one
			// entry, the element.
			EventDriver.getDriver().registerSubscription(SceneEvent.OBJECT_CHANGED.name(), event -> changed.add(event.getData()));
			// opened by a double-click on the element in the scene
			then(shell -> {
				List<Button> buttons = all(shell, Button.class);
				List<Combo> combos = all(shell, Combo.class);
				// The fifth text box shows the door's current finish file before anything is
				// changed.
				assertEquals("chene.png", all(shell, Text.class).get(4).getText());
				set(buttons.get(0), true);
				// glazed, plain, then glazed again: the glass row is made anew each time
				for (int type : new int[] { 1, 0, 1 })
					set(combos.get(0), type);
				// Changing the model type rebuilds rows, so the widget lists are read again, and
				// the indices below refer to the rebuilt dialog.
				buttons = all(shell, Button.class);
				combos = all(shell, Combo.class);
				List<Text> texts = all(shell, Text.class);
				set(buttons.get(4), true);
				set(buttons.get(5), true);
				set(combos.get(1), 1);
				set(texts.get(2), "0.9");
				set(buttons.get(11), true);
				set(buttons.get(8), true);
				set(texts.get(7), "0.6");
				set(combos.get(3), 0);
				set(combos.get(4), 1);
				set(combos.get(5), 0);
				// the material searched by a part of its name, then chosen with Enter
				texts.get(1).setText("LAN");
				// KeyUp runs the name search and DefaultSelection stands for Enter, which picks
				// the match.
				texts.get(1).notifyListeners(SWT.KeyUp, new Event());
				texts.get(1).notifyListeners(SWT.DefaultSelection, new Event());
				press(shell, "Terminer");
			});
			// The editor is opened inside a default DisplayRealm, the realm the data binding in
			// the dialog is run under.
			Realm.runWithDefault(DisplayRealm.getRealm(display()), () -> GdxPart.openEditor(element));
			rethrow();
			assertEquals(List.of(element), changed);
			assertEquals("porte-cadre-vitree", element.getFacadeModel(door.getID()).getId());
			assertTrue(element.isRequireRefrech());
			assertEquals(List.of(true, "Laqué", 0.9f), List.of(door.getMaterialType().isIsColor(),
					door.getMaterialType().getMaterial().getName(), door.getMaterialType().getColor().getR()));
			assertEquals(0.6f, door.getVitreMaterialType().getColor().getG());
			assertEquals("Blanc", door.getMechanicDesignElementDefinition().getMaterial().getName());
			// The position {-1, 0} with rotation 0 is the placement that the geometry check below
			// confirms: the bar lies across, near the left edge.
			assertArrayEquals(new int[] { -1, 0 }, element.getDoorHandle("Porte").getRelativePosition());
			assertEquals(0, element.getDoorHandle("Porte").getRotation());

			// the element's model built again, as the scene does for an object to refresh
			Model model = DesignModelFactory.getFactory().createModelFromVertices(element);
			Node glass = model.getNode("vitre", true);
			// The diffuse colour of the glass node's first part carries the green of 0.6 that was
			// typed into the eighth text box.
			Color colour = ((ColorAttribute) glass.parts.first().material.get(ColorAttribute.Diffuse)).color;
			assertEquals(0.6f, colour.g, 1e-3);
			MeshPart handle = model.meshParts.select(part -> part.id.equals("poignee")).iterator().next();
			// Starting from an inf() box, extendBoundingBox covers only the handle's vertex range,
			// given by offset and size.
			BoundingBox handleBounds = handle.mesh.extendBoundingBox(new BoundingBox().inf(), handle.offset, handle.size);
			BoundingBox glassBounds = glass.calculateBoundingBox(new BoundingBox());
			// the bar lies across, at mid height, near the left edge
			assertEquals(glassBounds.getCenterY(), handleBounds.getCenterY(), 1e-3);
			// A width above 0.1 means the bar lies across. Its centre must be more than 0.2 left
			// of the glass centre.
			assertTrue(handleBounds.getWidth() > 0.1f && handleBounds.getCenterX() < glassBounds.getCenterX() - 0.2f);
		} finally {
			// The static instance is cleared so that later tests do not get the stubbed service
			// injection.
			utilities.set(null, null);
			scene.dispose();
		}
	}

	@Test
	void aFreeFacadeWithoutFinishTakesTheColourTypedAndKeepsItsType() throws Exception {
		Shell scene = SceneWindow.open();
		try {
			KitchenElement element = (KitchenElement) WorldObjectFactory.getFactory().createObjectFromDefinition(
					MechanicDesignCreator.getInstance().constructObject(DesignArticlesTest.cabinet(), MechanicDesignCreator.create));
			Piece2D door = element.getDesignObject().getListPieces().stream().filter(p -> p.getName().equals("Porte")).findFirst().orElseThrow();
			// The facade type and material are made free and the material type is set to null, so
			// the editor has to create a material type from the typed colour.
			MechanicDesignElment definition = door.getMechanicDesignElementDefinition();
			TypeDefElement type = ParamFactory.eINSTANCE.createTypeDefElement();
			definition.setFacadeType(type);
			definition.setFacadeTypeFree(true);
			definition.setFreeMaterial(true);
			door.setMaterialType(null);
			Realm.runWithDefault(DisplayRealm.getRealm(display()), () -> {
				// The editor is built inside a DisplayRealm. Its first colour box takes "0.9",
				// which the assertion reads back as the red channel.
				FacadeConfigComposite editor = new FacadeConfigComposite(scene, door, element);
				set(all(all(editor, ColorComposite.class).get(0), Text.class).get(0), "0.9");
				editor.update();
			});
			// The free facade type must stay the same instance after the editor's update.
			assertSame(type, definition.getFacadeType());
			assertEquals(0.9f, door.getMaterialType().getColor().getR());
		} finally {
			scene.dispose();
		}
	}
}
