/*
 * Renders the ShaderTest screen inside the scene window, copying the framebuffer after every
 * rendered frame, and stops once four frames are captured. It then scans the fourth frame for
 * pixels where red clearly beats green, and others where green clearly beats red. Finally it
 * checks that the two directional lights hold different depth-map objects.
 */
package melrorio.tests;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;

import dressing.ui.parts.SceneWindow;
import melrorio.scenes.Scene;
import melrorio.shaders.DirectionalLight;

class ShaderTestTest {

	@Test
	void theSceneShaderLightsTheSphereWithBothColouredLights() {
		Shell shell = SceneWindow.open();
		try {
			List<byte[]> frames = new ArrayList<>();
			ShaderTest screen = new ShaderTest() {
				@Override
				public void render(float delta) {
					super.render(delta);
					// The pixels are read as RGBA, four bytes per pixel, over the whole window
					// without flipping, so the index arithmetic below steps by 4.
					frames.add(ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false));
				}
			};
			Scene.game.setScreen(screen);
			// Blocks until the screen has rendered more than three frames, so index 3 exists.
			SceneWindow.runUntil(() -> frames.size() > 3);
			// the red light (from +x) and the green one (from -x) each tint a side of the sphere
			byte[] frame = frames.get(3);
			boolean red = false, green = false;
			for (int i = 0; i < frame.length; i += 4) {
				// Masking with 0xFF turns the signed Java bytes into the range 0 to 255.
				int r = frame[i] & 0xFF, g = frame[i + 1] & 0xFF;
				// The margin of 10 keeps grey or white pixels, whose channels are nearly equal,
				// from counting as tinted.
				red |= r > g + 10;
				green |= g > r + 10;
			}
			assertTrue(red && green);
			// each light keeps the depth map drawn from it
			assertNotSame(((DirectionalLight) screen.lights.get(0)).getDepthMap(), ((DirectionalLight) screen.lights.get(1)).getDepthMap());
		} finally {
			shell.dispose();
		}
	}
}
