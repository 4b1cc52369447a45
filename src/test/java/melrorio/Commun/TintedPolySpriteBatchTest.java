/*
 * Checks that TintedPolySpriteBatch colours polygons with the batch colour. Two squares whose
 * vertices carry blue are drawn in red and then green into a 100 x 100 frame buffer. The pixel
 * inside each square must be that colour.
 */
package melrorio.Commun;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.ScreenUtils;

import dressing.ui.parts.SceneWindow;
import melrorio.assets.AssetsTextures;

class TintedPolySpriteBatchTest {

	@Test
	void polygonsTakeTheBatchColourNotTheirVertexColour() {
		Shell shell = SceneWindow.open();
		try {
			Texture white = AssetsTextures.getInstance().getDefaultTextureRegion().getTexture();
			FrameBuffer frame = new FrameBuffer(Pixmap.Format.RGBA8888, 100, 100, false);
			// The projection makes one unit one pixel of the buffer.
			TintedPolySpriteBatch batch = new TintedPolySpriteBatch();
			batch.getProjectionMatrix().setToOrtho2D(0, 0, 100, 100);
			frame.begin();
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			// As GeometryObject2D draws each actor: begin, colour, polygon, end.
			for (Color color : new Color[] { Color.RED, Color.GREEN }) {
				float o = color == Color.RED ? 10 : 60;
				float blue = Color.BLUE.toFloatBits();
				// Each vertex is x, y, packed colour, u, v: five floats for each corner of a
				// 30-unit square at offset o.
				float[] vertices = { o, o, blue, 0, 0, o + 30, o, blue, 1, 0, o + 30, o + 30, blue, 1, 1, o, o + 30, blue, 0, 1 };
				batch.begin();
				batch.setColor(color);
				batch.draw(white, vertices, 0, vertices.length, new short[] { 0, 1, 2, 0, 2, 3 }, 0, 6);
				batch.end();
			}
			// (25, 25) lies in the red square spanning 10 to 40, and (75, 75) in the green one
			// spanning 60 to 90; both are read while the buffer is still bound.
			byte[] red = ScreenUtils.getFrameBufferPixels(25, 25, 1, 1, false);
			byte[] green = ScreenUtils.getFrameBufferPixels(75, 75, 1, 1, false);
			frame.end();
			// As signed bytes, -1 is 255: opaque red and green, with none of the vertices' blue.
			assertArrayEquals(new byte[] { -1, 0, 0, -1 }, red);
			assertArrayEquals(new byte[] { 0, -1, 0, -1 }, green);
		} finally {
			shell.dispose();
		}
	}
}
