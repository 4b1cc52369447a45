/*
 * Opens the scene window, loads each SWT icon and expects it to be 24 pixels wide, and checks that
 * the scene drawable for freeze reports a minimum width of 24. An unknown icon path must raise a
 * RuntimeException.
 */
package resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import dressing.ui.parts.SceneWindow;

class IconsResourceTest {

	@Test
	void iconsLoadAsSwtImagesAndAsDrawablesOnTheSceneThread() {
		Shell shell = SceneWindow.open();
		try {
			for (Image image : new Image[] { IconsResource.getCopyImage(), IconsResource.getPasteImage(),
					IconsResource.getRemoveImage(), IconsResource.getEditImage(), IconsResource.getResizeHorizontalImage(),
					IconsResource.getPaintImage(), IconsResource.getFreezeObjectImage(), IconsResource.getUnFreezeObjectImage() }) {
				assertEquals(24, image.getBounds().width);
				// SWT images hold native resources, so each one is released as soon as it has been
				// checked.
				image.dispose();
			}
			assertEquals(24, IconsResource.getFreezeObjectDrawable().getMinWidth());
			assertThrows(RuntimeException.class, () -> IconsResource.getImage("icons/none.png"));
		} finally {
			shell.dispose();
		}
	}
}
