package melrorio.Commun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * Saves what is drawn on the screen as a PNG image.
 */
public class ScreenshotFactory {

	/**
	 * Writes the lower-left width x height pixels of the frame to name.png in the working folder.
	 * Must run on the libGDX thread.
	 */
	public static void saveScreen(int width, int height, String name) {
		byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, width, height, true);
		// The frame's alpha is not the picture's: every pixel is written opaque.
		for (int i = 3; i < pixels.length; i += 4)
			pixels[i] = (byte) 255;
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
		PixmapIO.writePNG(Gdx.files.local(name + ".png"), pixmap);
		pixmap.dispose();
	}
}
