/*
 * Checks image path validation, which refuses null, a missing file and a non-image file, and name
 * extraction from a URL that has a query. It then loads the oak texture, resizes it to 8 by 8,
 * saves it as .jpg and reads it back through a file URI.
 */
package dressing.ui.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.swt.graphics.Image;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dressing.config.WorkspaceConfiguration;

class ImageLoaderCacheTest {

	@Test
	void textureIsLoadedResizedAndSavedAsTheExtensionSays(@TempDir Path tmp) throws Exception {
		String original = WorkspaceConfiguration.DRESSING_TEXTURES_FOLDER + "/chene.png";
		assertTrue(ImageLoaderCache.isValidImagePath(original));
		assertFalse(ImageLoaderCache.isValidImagePath(null));
		assertFalse(ImageLoaderCache.isValidImagePath(tmp + "/absent.png"));
		assertFalse(ImageLoaderCache.isValidImagePath(Files.writeString(tmp.resolve("notes.txt"), "x").toString()));
		assertEquals("chene.png", ImageLoaderCache.getImageNameFromURL("file:///textures/chene.png?v=2"));

		Image image = ImageLoaderCache.createImageFromPathOrUrl(original);
		Image resized = ImageLoaderCache.getInstance().resizeImage(image, 8, 8);
		// resizeImage disposes the image it was given, so only the resized one is left to dispose.
		assertTrue(image.isDisposed());
		String saved = tmp + "/copy.jpg";
		ImageLoaderCache.getInstance().saveImageToFile(resized, saved);
		resized.dispose();
		Image read = ImageLoaderCache.createImageFromPathOrUrl(Path.of(saved).toUri().toString());
		assertEquals(8, read.getImageData().width);
		// A JPEG file starts with the bytes FF D8, so byte 1 being 0xD8 shows the .jpg extension
		// chose the format.
		assertEquals((byte) 0xD8, Files.readAllBytes(Path.of(saved))[1]);
		read.dispose();
	}
}
