/*
 * Covers the parametric facade models. The OSGi component descriptor must name a service class and
 * interface that both load, and the service must list the two shipped models in order. A door
 * configured through the generated form must be built with the form's values. The form edits a
 * copy of a catalogue model; the copy is attached to a door by its ID, and the design model
 * factory then turns the element into a model whose glass and moulding nodes are measured.
 */
package melrorio.object3d;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.gardaria.zaldalix.parametric_model.api.core.IParametricModelService;
import com.gardaria.zaldalix.parametric_model.api.core.ParametricModel;
import com.gardaria.zaldalix.parametric_model.api.core.ParametricModelService;
import com.gardaria.zaldalix.parametric_model.api.ui.ParametricModelUIFactory;
import com.gardaria.zaldalix.parametric_model.model.ValueChangedEvent;

import dressing.model.Piece2D;
import dressing.model.types.PieceType;
import dressing.ui.parts.SceneWindow;

class ParametricFacadeTest {

	@Test
	void theBundleRegistersTheServiceOfTheShippedModels() throws Exception {
		String component = new String(getClass().getResourceAsStream("/OSGI-INF/parametricModelService.xml").readAllBytes());
		// Collects the class and interface attributes in document order, and Class.forName fails
		// the test if a named type cannot be loaded.
		Matcher classes = Pattern.compile("(class|interface)=\"([^\"]+)\"").matcher(component);
		List<Class<?>> named = new ArrayList<>();
		while (classes.find())
			named.add(Class.forName(classes.group(2)));
		assertEquals(List.of(ParametricModelService.class, IParametricModelService.class), named);
		assertEquals(List.of("porte-plate", "porte-cadre-vitree"),
				new ParametricModelService().getAll().stream().map(ParametricModel::getId).toList());
	}

	@Test
	void aFacadeIsBuiltFromTheModelConfiguredInItsForm() throws Exception {
		Shell shell = SceneWindow.open();
		try {
			ParametricModel catalogue = new ParametricModelService().findModelById("porte-cadre-vitree").get();
			// The form edits this copy, so the catalogue model keeps its default frame of 0.06, as
			// the second assertion below checks.
			ParametricModel model = catalogue.cpy();
			Composite container = new Composite(shell, SWT.NONE);
			container.setLayout(new FillLayout());
			ParametricModelUIFactory form = new ParametricModelUIFactory();
			List<ValueChangedEvent> events = new ArrayList<>();
			form.addValueChangedListener(events::add);
			form.createUI(model, container);
			((Text) ((Composite) container.getChildren()[0]).getChildren()[1]).setText("0.1");
			assertEquals(0.1f, model.getParameters().get("cadre"));
			assertEquals(0.06f, catalogue.getParameters().get("cadre"));
			assertEquals(0.1f, events.get(0).getNewValue());

			KitchenElement element = new KitchenElement(Cabinets.cabinet("Caisson bas", "AVEC_POIGNEE", 720, PieceType.PORTE));
			Piece2D door = element.getDesignObject().getListPieces().stream().filter(p -> p.getName().equals("PORTE0"))
					.findFirst().get();
			// The configuration is keyed by the random ID that Cabinets gave this door.
			element.addFacadeConfiguration(door.getID(), model);
			Model built = DesignModelFactory.getFactory().createModelFromVertices(element);
			// the glass fills the frame's opening (598 - 2 x 100 mm), 4 mm thick, in the door's middle plane
			Node glass = built.getNode("vitre", true);
			BoundingBox bounds = glass.calculateBoundingBox(new BoundingBox());
			// The door spans z 560..578 mm, which puts its middle plane at 569 mm. The blending
			// attribute marks the glass material as blended.
			assertEquals(0.398f, bounds.getWidth(), 1e-4);
			assertEquals(0.004f, bounds.getDepth(), 1e-4);
			assertEquals(0.569f, bounds.getCenterZ(), 1e-4);
			assertTrue(glass.parts.first().material.has(BlendingAttribute.Type));
			// the moulding stands 5 mm before the door's face (z 578 mm)
			MeshPart moulding = built.getNode("moulure", true).parts.first().meshPart;
			// Only the moulding part's range of the shared mesh, from its offset over its size, is
			// measured; inf() empties the box before it is extended.
			BoundingBox mouldingBounds = moulding.mesh.extendBoundingBox(new BoundingBox().inf(), moulding.offset, moulding.size);
			// 0.583 is the door face at 0.578 plus the 5 mm.
			assertEquals(0.583f, mouldingBounds.max.z, 1e-4);
		} finally {
			shell.dispose();
		}
	}
}
