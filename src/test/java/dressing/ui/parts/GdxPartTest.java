/*
 * Opens the scene window and installs a screen whose input processor logs mouse, key and wheel
 * events, and whose render clears to blue and logs one frame-buffer pixel. Synthetic SWT events
 * are sent to the canvas, and a runnable is posted from another thread. runUntil pumps until the
 * post and a blue pixel are both seen. The finally block clears the screen before disposing of the
 * shell.
 */
package dressing.ui.parts;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.ScreenUtils;

import melrorio.scenes.Scene;

class GdxPartTest {

	@Test
	void runsTheSceneGameInTheCanvasWithItsMouseAndKeys() {
		Shell shell = SceneWindow.open();
		List<String> seen = new CopyOnWriteArrayList<>();
		try {
			// Opening the scene window records its shell as the part's parent shell.
			assertSame(shell, GdxPart.parentShell);
			Scene.game.setScreen(new ScreenAdapter() {
				@Override
				public void show() {
					Gdx.input.setInputProcessor(new InputAdapter() {
						@Override
						public boolean touchDown(int x, int y, int pointer, int button) {
							return seen.add("down " + x + " " + y + " " + button);
						}

						@Override
						public boolean keyUp(int keycode) {
							return seen.add("up " + keycode + " " + Gdx.input.isKeyPressed(Keys.M));
						}

						@Override
						public boolean scrolled(float amountX, float amountY) {
							return seen.add("scrolled " + amountY);
						}
					});
				}

				@Override
				public void render(float delta) {
					Gdx.gl.glClearColor(0, 0, 1, 1);
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
					byte[] pixel = ScreenUtils.getFrameBufferPixels(10, 10, 1, 1, false);
					// The blue clear gives the bytes 0, 0, -1. The mask turns the signed -1 into
					// 255, giving "pixel 0 0 255".
					seen.add("pixel " + pixel[0] + " " + pixel[1] + " " + (pixel[2] & 0xFF));
				}
			});
			Control canvas = shell.getChildren()[0];
			// SWT button 3 is reported to the processor as button 1, as the expected "down 20 30
			// 1" shows.
			send(canvas, SWT.MouseDown, 20, 30, 3, 0);
			// M is pressed and not released, so when ESC comes up the keyUp log shows code 131
			// with M still held, "true".
			send(canvas, SWT.KeyDown, 0, 0, 0, 'm');
			send(canvas, SWT.KeyDown, 0, 0, 0, SWT.ESC);
			send(canvas, SWT.KeyUp, 0, 0, 0, SWT.ESC);
			Event wheel = new Event();
			// A count of 3 reaches the processor as a scroll of -1.0: the sign is reversed and the
			// size is one step.
			wheel.count = 3; // rolled away from the user
			canvas.notifyListeners(SWT.MouseVerticalWheel, wheel);
			// postRunnable is called from a separate thread, and the runnable still runs on the
			// render loop.
			new Thread(() -> Gdx.app.postRunnable(() -> seen.add("posted"))).start();
			SceneWindow.runUntil(() -> seen.contains("posted") && seen.contains("pixel 0 0 255"));
			assertEquals(List.of("down 20 30 1", "up 131 true", "scrolled -1.0"),
					seen.stream().filter(s -> !s.startsWith("p")).toList());
			assertTrue(seen.contains("posted"));
			assertTrue(seen.contains("pixel 0 0 255"));
			// The libGDX width follows the shell's client area, where the canvas sits.
			assertEquals(shell.getClientArea().width, Gdx.graphics.getWidth());
		} finally {
			// The screen is cleared before the shell goes, so the logging screen does not outlive
			// the test.
			Scene.game.setScreen(null);
			shell.dispose();
		}
	}

	private static void send(Control canvas, int type, int x, int y, int button, int keyCode) {
		Event event = new Event();
		event.x = x;
		event.y = y;
		event.button = button;
		event.keyCode = keyCode;
		canvas.notifyListeners(type, event);
	}
}
