/*
 * Checks the SDF font. One glyph is drawn scaled to 80 units a line and one at the font's own
 * size, into a 200 x 100 white frame buffer. Dark pixels are then counted to see that each glyph
 * lands where expected and that nothing falls elsewhere.
 */
package melrorio.assets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.ScreenUtils;

import dressing.ui.parts.SceneWindow;

class SDFFontTest {

	@Test
	void drawsLabelsScaledToTheirSizeAndUnscaled() {
		Shell shell = SceneWindow.open();
		try {
			FrameBuffer frame = new FrameBuffer(Pixmap.Format.RGBA8888, 200, 100, false);
			SpriteBatch batch = new SpriteBatch();
			batch.getProjectionMatrix().setToOrtho2D(0, 0, 200, 100);
			frame.begin();
			Gdx.gl.glClearColor(1, 1, 1, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			batch.begin();
			// Centred on (50, 50), 80 units a line: the placeholder glyph, a plain box, is about 39 units wide and 61 high.
			AssetFont.getInstance().getSmallFont().drawTransformed(batch, "8", 50, 50, 80, 0, 0, 0, Color.BLACK);
			// At the font's own size, 32 pixels a line.
			AssetFont.getInstance().getSmallFont().drawUnscaled(batch, "8", 150, 50, 0, 0, 0, Color.BLACK);
			batch.end();
			// Read before frame.end(), while the buffer is still bound.
			byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, 200, 100, false);
			frame.end();
			// A 39 by 61 box centred on (50, 50) spans about x 30 to 70 and y 20 to 80; the window
			// checked crosses both its sides, and each strip that must stay white lies outside the
			// box.
			assertTrue(dark(pixels, 25, 75, 26, 74) > 300);
			assertEquals(0, dark(pixels, 0, 15, 0, 100) + dark(pixels, 85, 135, 0, 100) + dark(pixels, 0, 200, 85, 100));
			// The unscaled glyph centred on (150, 50) falls within x 142 to 158 and y 38 to 62.
			assertTrue(dark(pixels, 142, 158, 38, 62) > 40);
		} finally {
			shell.dispose();
		}
	}

	/**
	 * Counts pixels whose red byte is below 128 in x0 to x1 and y0 to y1, ends excluded; each row
	 * is 200 pixels of 4 bytes, as read above.
	 */
	private static int dark(byte[] pixels, int x0, int x1, int y0, int y1) {
		int count = 0;
		for (int y = y0; y < y1; y++)
			for (int x = x0; x < x1; x++)
				if ((pixels[(y * 200 + x) * 4] & 0xFF) < 128)
					count++;
		return count;
	}
}
