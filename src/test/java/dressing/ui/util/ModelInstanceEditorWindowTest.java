/*
 * Drives the editor opened on a modeled object from the scene. The 0.6 x 1.8 x 0.6 m fridge at (1,
 * 0.9, 0.3) is selected, and the canvas gets a double-click then a mouse-up. The window lambda
 * checks the six spinners in millimetres, sets the height to 2000 and the base y to 100, and
 * presses "Terminer". The object must end with its dimension and its centre in metres, and must
 * have been published once as OBJECT_CHANGED.
 */
package dressing.ui.util;

import static dressing.ui.Dialogs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector3;

import dressing.events.EventDriver;
import dressing.handlers.gdx.ToolControlHandler;
import dressing.mathutils.Vector4;
import dressing.ui.parts.SceneWindow;
import melrorio.object3d.ModeledObject;
import melrorio.scenes.SceneEvent;
import melrorio.screens.room.RoomController;

class ModelInstanceEditorWindowTest {

	@Test
	void sizeAndBaseTypedInMillimetresReachTheObjectInMetresAroundItsCentreAndTheSceneIsTold() throws Throwable {
		ModeledObject fridge = new ModeledObject(UUID.randomUUID(), "Frigo");
		fridge.setRealWorldDimension(new Vector4(0.6f, 1.8f, 0.6f, 0));
		fridge.setRealWorldPosition(new Vector3(1, 0.9f, 0.3f));
		List<Object> changed = new ArrayList<>();
		EventDriver.getDriver().registerSubscription(SceneEvent.OBJECT_CHANGED.name(), event -> changed.add(event.getData()));
		Shell scene = SceneWindow.open();
		try {
			then(window -> {
				List<Spinner> spinners = all(window, Spinner.class);
				// The size comes first, then the base: x and z are the centre (1000, 300), but y
				// is 0, the centre 0.9 m minus half the 1.8 m height.
				assertEquals(List.of(600, 1800, 600, 1000, 0, 300), spinners.stream().map(Spinner::getSelection).toList());
				set(spinners.get(1), 2000);
				set(spinners.get(4), 100);
				press(window, "Terminer");
			});
			// a double-click on the object selected in the scene, the editor opening once the button is up
			ToolControlHandler.getInstance().triggerSelectObject();
			RoomController.select(fridge);
			Control canvas = scene.getChildren()[0];
			canvas.notifyListeners(SWT.MouseDoubleClick, new Event());
			canvas.notifyListeners(SWT.MouseUp, new Event());
			// The SWT loop runs the scene until the change event arrives, for at most 10 s.
			SceneWindow.runUntil(() -> !changed.isEmpty());
			rethrow();
		} finally {
			// The selection is cleared and the scene disposed even when an assertion fails, so
			// later tests don't inherit them.
			RoomController.select(null);
			scene.dispose();
		}
		// A 2 m height on a base at 0.1 m puts the centre at 0.1 + 2 / 2 = 1.1 m, while x and z
		// stay as they were.
		assertTrue(fridge.getRealWorldPosition().epsilonEquals(1, 1.1f, 0.3f, 1e-5f), fridge.getRealWorldPosition().toString());
		assertEquals(2f, fridge.getRealWorldDimension().y, 1e-5);
		assertTrue(fridge.isRequireRefrech());
		assertEquals(List.of(fridge), changed);
	}
}
