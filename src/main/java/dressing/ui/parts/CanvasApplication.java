/*
 * Implements the libGDX Application over one SWT GLCanvas, driving its frames with display timers
 * on the SWT UI thread. Each frame points the global Gdx fields and GL capabilities at this
 * canvas, applies a size change and runs the runnables posted since the last frame. It then
 * processes input and, when the graphics object allows a frame, renders and swaps buffers.
 * Disposing the canvas stops the frames and disposes the lifecycle listeners and then the
 * application listener.
 */
package dressing.ui.parts;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.opengl.GLCanvas;
import org.eclipse.swt.opengl.GLData;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GLCapabilities;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationLogger;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;

/**
 * A libGDX application drawn in an SWT GLCanvas and run by the SWT UI thread (LWJGL 3 reaches the
 * canvas' OpenGL context). Each frame makes the context current, runs the posted runnables and the
 * input events, renders the listener and shows the frame. It ends when the canvas is disposed.
 */
class CanvasApplication implements Application, Runnable {
	/**
	 * Delay in milliseconds before the next frame, so at most about 62 frames a second, since each
	 * frame's own work adds to it.
	 */
	private static final int FRAME_MILLIS = 16;

	private final GLCanvas canvas;
	private final ApplicationListener listener;
	private final GLCapabilities capabilities;
	private final CanvasGraphics graphics;
	private final CanvasInput input;
	private final Files files = new Lwjgl3Files();
	/**
	 * Filled from any thread through postRunnable and drained by each frame; both sides lock on
	 * this array.
	 */
	private final Array<Runnable> runnables = new Array<>();
	private final Array<LifecycleListener> lifecycleListeners = new Array<>();
	private final Map<String, Preferences> preferences = new HashMap<>();
	private ApplicationLogger logger = new Lwjgl3ApplicationLogger();
	/**
	 * LOG_DEBUG is the highest libGDX level, so every message passes until setLogLevel lowers it.
	 */
	private int logLevel = LOG_DEBUG;
	private boolean running = true;

	CanvasApplication(GLCanvas canvas, GLData data, ApplicationListener listener) {
		this.canvas = canvas;
		this.listener = listener;
		GdxNativesLoader.load();
		// The canvas context must be current before LWJGL reads its capabilities, and the Gdx
		// fields must be set before create(), whose code reaches them.
		canvas.setCurrent();
		capabilities = GL.createCapabilities();
		graphics = new CanvasGraphics(canvas, data);
		input = new CanvasInput(canvas);
		makeCurrent();
		listener.create();
		canvas.addListener(SWT.Dispose, event -> dispose());
		// The first frame runs as soon as the UI thread is free; each frame then schedules the
		// next.
		canvas.getDisplay().timerExec(0, this);
	}

	private void makeCurrent() {
		canvas.setCurrent();
		// Repeated every frame because the Gdx fields and the current context are global, so
		// whatever ran between frames may have replaced them.
		GL.setCapabilities(capabilities);
		Gdx.app = this;
		Gdx.graphics = graphics;
		Gdx.input = input;
		Gdx.files = files;
		Gdx.gl = Gdx.gl20 = graphics.getGL20();
		Gdx.gl30 = null;
		Gdx.audio = null;
		Gdx.net = null;
	}

	/** One frame. */
	@Override
	public void run() {
		if (!running || canvas.isDisposed())
			return;
		// Scheduling first keeps the loop going even when a posted runnable or the render throws.
		canvas.getDisplay().timerExec(FRAME_MILLIS, this);
		makeCurrent();
		if (graphics.updateSize()) {
			Gdx.gl.glViewport(0, 0, graphics.getWidth(), graphics.getHeight());
			listener.resize(graphics.getWidth(), graphics.getHeight());
		}
		Array<Runnable> posted;
		synchronized (runnables) {
			// The copy is run outside the lock, so postRunnable never waits on running code, and a
			// runnable that posts itself again runs on the next frame, once per frame.
			posted = new Array<>(runnables);
			runnables.clear();
		}
		for (Runnable runnable : posted)
			runnable.run();
		boolean inputs = input.processEvents();
		// Whether input or posted work happened this frame is passed on; render and swap happen
		// only when takeFrame returns true.
		if (graphics.takeFrame(inputs || posted.size > 0)) {
			listener.render();
			canvas.swapBuffers();
		}
		input.endFrame();
	}

	private void dispose() {
		// The flag makes disposal happen once and stops the next timer frame; the context is made
		// current first so GL resources are released in it.
		if (!running)
			return;
		running = false;
		makeCurrent();
		for (LifecycleListener lifecycleListener : lifecycleListeners) {
			lifecycleListener.pause();
			lifecycleListener.dispose();
		}
		listener.pause();
		listener.dispose();
	}

	@Override
	public ApplicationListener getApplicationListener() {
		return listener;
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public Audio getAudio() {
		return null;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public Files getFiles() {
		return files;
	}

	@Override
	public Net getNet() {
		return null;
	}

	@Override
	public void log(String tag, String message) {
		if (logLevel >= LOG_INFO)
			logger.log(tag, message);
	}

	@Override
	public void log(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_INFO)
			logger.log(tag, message, exception);
	}

	@Override
	public void error(String tag, String message) {
		if (logLevel >= LOG_ERROR)
			logger.error(tag, message);
	}

	@Override
	public void error(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_ERROR)
			logger.error(tag, message, exception);
	}

	@Override
	public void debug(String tag, String message) {
		if (logLevel >= LOG_DEBUG)
			logger.debug(tag, message);
	}

	@Override
	public void debug(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_DEBUG)
			logger.debug(tag, message, exception);
	}

	@Override
	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	@Override
	public int getLogLevel() {
		return logLevel;
	}

	@Override
	public void setApplicationLogger(ApplicationLogger applicationLogger) {
		logger = applicationLogger;
	}

	@Override
	public ApplicationLogger getApplicationLogger() {
		return logger;
	}

	@Override
	public ApplicationType getType() {
		return ApplicationType.Desktop;
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public long getJavaHeap() {
		// Used heap in bytes; getNativeHeap returns the same figure.
		return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
	}

	@Override
	public long getNativeHeap() {
		return getJavaHeap();
	}

	@Override
	public Preferences getPreferences(String name) {
		// One preferences object per name, created on first request and kept for reuse.
		return preferences.computeIfAbsent(name, key -> new Lwjgl3Preferences(key, ".prefs/"));
	}

	@Override
	public Clipboard getClipboard() {
		return new Clipboard() {
			@Override
			public String getContents() {
				// A new SWT clipboard per call, disposed afterwards; the result is null when no
				// text is on it.
				org.eclipse.swt.dnd.Clipboard clipboard = new org.eclipse.swt.dnd.Clipboard(canvas.getDisplay());
				try {
					return (String) clipboard.getContents(TextTransfer.getInstance());
				} finally {
					clipboard.dispose();
				}
			}

			@Override
			public void setContents(String content) {
				org.eclipse.swt.dnd.Clipboard clipboard = new org.eclipse.swt.dnd.Clipboard(canvas.getDisplay());
				clipboard.setContents(new Object[] { content }, new Transfer[] { TextTransfer.getInstance() });
				clipboard.dispose();
			}
		};
	}

	/** Runs the runnable at the start of the next frame, on the SWT UI thread. */
	@Override
	public void postRunnable(Runnable runnable) {
		synchronized (runnables) {
			runnables.add(runnable);
		}
	}

	@Override
	public void exit() {
		// Disposal is queued on the UI thread, where the canvas' dispose listener then runs
		// dispose().
		canvas.getDisplay().asyncExec(canvas::dispose);
	}

	@Override
	public void addLifecycleListener(LifecycleListener lifecycleListener) {
		lifecycleListeners.add(lifecycleListener);
	}

	@Override
	public void removeLifecycleListener(LifecycleListener lifecycleListener) {
		lifecycleListeners.removeValue(lifecycleListener, true);
	}
}
