/*
 * Drives the parameter dialog of a placed cabinet from start to finish, and runs the parameter
 * editor widget on a blank parameter. The block given to then works on the window that
 * openParameters opens, and rethrow afterwards makes a failure inside that block fail the test.
 * The checks after rethrow read the edited values back from the design's public parameters, the
 * rebuilt design object and its kitchen element.
 */
package dressing.ui;

import static dressing.ui.Dialogs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;

import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.Test;

import dressing.model.DesignObject3D;
import dressing.model.MechanicDesignCreator;
import dressing.ui.parts.ProjectExplorerPart;
import melrorio.object3d.KitchenElement;
import melrorio.screens.room.RoomControllerTest;
import param.MechanicDesign;
import param.MechanicPublicParam;
import param.ParamFactory;

class PublicParamEditorCompositeTest {

	/**
	 * True when at least one Label in the window has exactly this text, which is how the dialog's
	 * validation message is detected.
	 */
	static boolean shows(Shell window, String message) {
		return all(window, Label.class).stream().anyMatch(label -> label.getText().equals(message));
	}

	@Test
	void parametersChangedOnAPlacedCabinetRebuildItAndItsElementOrLeaveItAsItWasWhenItCannotBe() throws Throwable {
		MechanicDesign design = DesignArticlesTest.cabinet();
		List<MechanicPublicParam> params = design.getPublicparamgroup().getMechanicpublicparam();
		DesignObject3D cabinet = MechanicDesignCreator.getInstance().constructObject(design, MechanicDesignCreator.create);
		KitchenElement element = new KitchenElement(cabinet);
		RoomControllerTest.emptyScene().getObjects().add(element);
		then(window -> {
			// the parameters that may change: width, height, depth, handle, opening, shelf dowels
			List<Text> texts = all(window, Text.class);
			// One label is not tied to an editable parameter, so the label count minus one gives
			// the six parameters named above.
			assertEquals(6, all(window, Label.class).size() - 1);
			set(texts.get(0), "");
			// An empty first value must block Terminer and show the empty-value message.
			press(window, "Terminer");
			assertTrue(shows(window, "Une valeur est vide."));
			set(texts.get(0), "-");
			// A lone "-" is also refused: the window stays open and the stored width keeps its
			// default of 600.
			press(window, "Terminer");
			assertFalse(window.isDisposed());
			assertEquals("600", params.get(0).getDefaultvalue());
			set(texts.get(0), "0800,5");
			set(all(window, Combo.class).get(0), 0);
			set(all(window, Button.class).get(0), false);
			press(window, "Terminer");
		});
		// opened from the menu of the design in the project explorer
		ProjectExplorerPart.openParameters(new Shell(display()), cabinet);
		rethrow();

		// "0800,5" is stored as "800.5", so the comma is read as a decimal point and the leading
		// zero is dropped. Combo index 0 gives SANS_POIGNEE, and the unticked first checkbox gives
		// "false" for parameter 7.
		assertEquals(List.of("800.5", "SANS_POIGNEE", "false"), List.of(params.get(0).getDefaultvalue(),
				params.get(3).getTypedefelement().getKey(), params.get(7).getTypedefelement().getKey()));
		assertEquals(800.5, cabinet.getLongeurext());
		// The width of 800.5 becomes 0.8005 in the element's real-world dimension, so the value is
		// divided by 1000.
		assertEquals(0.8005f, element.getRealWorldDimension().x, 1e-5);
		assertNotNull(element.getProfile());
		assertTrue(element.isRequireRefrech());
	}

	@Test
	void aParameterWithoutValueOrTypedefKeepsItsChangeableBoxAndTakesLoadedValues() {
		MechanicPublicParam param = ParamFactory.eINSTANCE.createMechanicPublicParam();
		Map<MechanicPublicParam, PublicParamEditorComposite> dirty = new HashMap<>();
		Shell shell = new Shell(display());
		// The editor gets the shared dirty map, and ticking its first button files the editor in
		// that map under its parameter.
		PublicParamEditorComposite editor = new PublicParamEditorComposite(shell, SWT.NONE, param, dirty, true, true);
		set(all(shell, Button.class).get(0), true);
		assertSame(editor, dirty.get(param));
		// A parameter with no value and no typedef must still survive updateValues and setValues,
		// and it stays changeable.
		editor.updateValues();
		assertTrue(param.isChangeable());
		editor.setValues(param, false);
		shell.dispose();
	}
}
