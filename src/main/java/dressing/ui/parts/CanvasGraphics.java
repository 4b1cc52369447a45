/*
 * Gives libGDX the Graphics view of one SWT GLCanvas, answering size, timing, display, buffer and
 * cursor queries from the canvas and its display. The GL20 is made once in the constructor, and
 * the GL version is read through it there, so the canvas' GL context has to be current at
 * construction. The owner drives two calls: updateSize copies the canvas' client area into width
 * and height, and takeFrame, called once per frame, advances the frame id, delta time and
 * frames-per-second count and decides whether the frame is drawn. Display modes, monitors and
 * window settings are fixed answers or calls that do nothing.
 */
package dressing.ui.parts;

import java.lang.reflect.Constructor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.opengl.GLCanvas;
import org.eclipse.swt.opengl.GLData;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.Cursor.SystemCursor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.GLVersion;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * The libGDX graphics of a GLCanvas: its size, frame timing, buffer format and mouse cursor. The
 * GL calls go through LWJGL 3 with the backend's own GL20.
 */
class CanvasGraphics implements Graphics {
	/** The SWT cursors of the libGDX system cursors, in SystemCursor order. */
	private static final int[] SYSTEM_CURSORS = { SWT.CURSOR_ARROW, SWT.CURSOR_IBEAM, SWT.CURSOR_CROSS, SWT.CURSOR_HAND,
			SWT.CURSOR_SIZEWE, SWT.CURSOR_SIZENS };

	private final GLCanvas canvas;
	private final GL20 gl20;
	private final BufferFormat bufferFormat;
	private final GLVersion glVersion;
	/**
	 * Both start at -1, which no client area has, so the first updateSize always reports a change.
	 */
	private int width = -1;
	private int height = -1;
	/**
	 * Starts at -1 so that the first takeFrame gives frame 0.
	 */
	private long frameId = -1;
	private long lastFrameTime = System.nanoTime();
	/**
	 * Start of the current one-second window over which frames are counted for fps.
	 */
	private long frameCounterStart = lastFrameTime;
	private float deltaTime;
	private int frames;
	private int fps;
	private boolean continuousRendering = true;
	/**
	 * Set by requestRendering and cleared by the next takeFrame, whether or not that frame was
	 * drawn for it.
	 */
	private boolean renderingRequested;

	CanvasGraphics(GLCanvas canvas, GLData data) {
		this.canvas = canvas;
		try {
			// The backend's GL20 is not public.
			Constructor<?> constructor = Class.forName("com.badlogic.gdx.backends.lwjgl3.Lwjgl3GL20").getDeclaredConstructor();
			constructor.setAccessible(true);
			gl20 = (GL20) constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new GdxRuntimeException(e);
		}
		// The format reports the sizes requested in the GLData, not sizes queried back from GL,
		// and reports coverage sampling as off.
		bufferFormat = new BufferFormat(data.redSize, data.greenSize, data.blueSize, data.alphaSize, data.depthSize,
				data.stencilSize, data.samples, false);
		glVersion = new GLVersion(ApplicationType.Desktop, gl20.glGetString(GL20.GL_VERSION),
				gl20.glGetString(GL20.GL_VENDOR), gl20.glGetString(GL20.GL_RENDERER));
	}

	/** Takes the canvas' size; returns whether it changed. */
	boolean updateSize() {
		Rectangle area = canvas.getClientArea();
		// Same size as last time: false, and the stored size is left as it is.
		if (area.width == width && area.height == height)
			return false;
		width = area.width;
		height = area.height;
		return true;
	}

	/** Starts a frame; returns whether it is to be drawn. */
	boolean takeFrame(boolean requested) {
		long time = System.nanoTime();
		// Nanoseconds to seconds: a 16,666,667 ns gap gives about 0.0167 s. The raw delta and the
		// smoothed delta are the same value.
		deltaTime = (time - lastFrameTime) / 1e9f;
		lastFrameTime = time;
		// Once a full second has passed since the window began, fps becomes the frames counted
		// before this call and a new window opens; e.g. 60 calls in the window and then one call
		// 1.0 s in give fps 60, and that call is the first of the next window.
		if (time - frameCounterStart >= 1e9) {
			fps = frames;
			frames = 0;
			frameCounterStart = time;
		}
		frames++;
		frameId++;
		// The frame is drawn when rendering is continuous, when requestRendering ran since the
		// last frame, or when the caller asks for it; timing and frame id advance either way.
		boolean draw = continuousRendering || renderingRequested || requested;
		renderingRequested = false;
		return draw;
	}

	@Override
	public boolean isGL30Available() {
		// Only the GL20 path is offered, and getGL30 returns null to match.
		return false;
	}

	@Override
	public GL20 getGL20() {
		return gl20;
	}

	@Override
	public GL30 getGL30() {
		return null;
	}

	@Override
	public void setGL20(GL20 gl20) {
	}

	@Override
	public void setGL30(GL30 gl30) {
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public int getBackBufferWidth() {
		// The back buffer and the logical size are reported as the same client-area pixels.
		return width;
	}

	@Override
	public int getBackBufferHeight() {
		return height;
	}

	@Override
	public int getSafeInsetLeft() {
		return 0;
	}

	@Override
	public int getSafeInsetTop() {
		return 0;
	}

	@Override
	public int getSafeInsetBottom() {
		return 0;
	}

	@Override
	public int getSafeInsetRight() {
		return 0;
	}

	@Override
	public long getFrameId() {
		return frameId;
	}

	@Override
	public float getDeltaTime() {
		return deltaTime;
	}

	@Override
	public float getRawDeltaTime() {
		return deltaTime;
	}

	@Override
	public int getFramesPerSecond() {
		return fps;
	}

	@Override
	public GraphicsType getType() {
		return GraphicsType.LWJGL3;
	}

	@Override
	public GLVersion getGLVersion() {
		return glVersion;
	}

	@Override
	public float getPpiX() {
		// Example: a 96 dpi display gives 96 here, 96 / 2.54 ≈ 37.8 per centimetre, and a density
		// of 96 / 160 = 0.6.
		return canvas.getDisplay().getDPI().x;
	}

	@Override
	public float getPpiY() {
		return canvas.getDisplay().getDPI().y;
	}

	@Override
	public float getPpcX() {
		return getPpiX() / 2.54f;
	}

	@Override
	public float getPpcY() {
		return getPpiY() / 2.54f;
	}

	@Override
	public float getDensity() {
		return getPpiX() / 160f;
	}

	@Override
	public boolean supportsDisplayModeChange() {
		return false;
	}

	@Override
	public Monitor getPrimaryMonitor() {
		return getMonitor();
	}

	@Override
	public Monitor getMonitor() {
		Rectangle bounds = canvas.getMonitor().getBounds();
		// Each call builds a new Monitor from the bounds of the monitor holding the canvas, with
		// an empty name; the empty body makes an anonymous subclass because the Monitor
		// constructor is protected.
		return new Monitor(bounds.x, bounds.y, "") {
		};
	}

	@Override
	public Monitor[] getMonitors() {
		return new Monitor[] { getMonitor() };
	}

	@Override
	public DisplayMode[] getDisplayModes() {
		return new DisplayMode[] { getDisplayMode() };
	}

	@Override
	public DisplayMode[] getDisplayModes(Monitor monitor) {
		return getDisplayModes();
	}

	@Override
	public DisplayMode getDisplayMode() {
		Rectangle bounds = canvas.getMonitor().getBounds();
		// The refresh rate is reported as 60 and the bits per pixel as the display depth; the size
		// is the whole monitor, not the canvas.
		return new DisplayMode(bounds.width, bounds.height, 60, canvas.getDisplay().getDepth()) {
		};
	}

	@Override
	public DisplayMode getDisplayMode(Monitor monitor) {
		return getDisplayMode();
	}

	@Override
	public boolean setFullscreenMode(DisplayMode displayMode) {
		return false;
	}

	@Override
	public boolean setWindowedMode(int width, int height) {
		return false;
	}

	@Override
	public void setTitle(String title) {
	}

	@Override
	public void setUndecorated(boolean undecorated) {
	}

	@Override
	public void setResizable(boolean resizable) {
	}

	@Override
	public void setVSync(boolean vsync) {
	}

	@Override
	public BufferFormat getBufferFormat() {
		return bufferFormat;
	}

	@Override
	public boolean supportsExtension(String extension) {
		String extensions = gl20.glGetString(GL20.GL_EXTENSIONS);
		// Searches the GL_EXTENSIONS string for the name; a null string gives false.
		return extensions != null && extensions.contains(extension);
	}

	@Override
	public void setContinuousRendering(boolean continuousRendering) {
		this.continuousRendering = continuousRendering;
	}

	@Override
	public boolean isContinuousRendering() {
		return continuousRendering;
	}

	@Override
	public void requestRendering() {
		// Only marks the next takeFrame to draw; nothing is redrawn here.
		renderingRequested = true;
	}

	@Override
	public boolean isFullscreen() {
		return false;
	}

	@Override
	public Cursor newCursor(Pixmap pixmap, int xHotspot, int yHotspot) {
		// The 24-bit direct palette masks put red, green and blue in the top, middle and low bytes
		// of an SWT pixel.
		ImageData image = new ImageData(pixmap.getWidth(), pixmap.getHeight(), 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		for (int y = 0; y < image.height; y++) {
			for (int x = 0; x < image.width; x++) {
				// getPixel gives RGBA8888: for 0x11223380 the shift leaves 0x112233 as the SWT
				// pixel, and the low byte 0x80 becomes the alpha.
				int rgba = pixmap.getPixel(x, y);
				image.setPixel(x, y, rgba >>> 8);
				image.setAlpha(x, y, rgba & 0xFF);
			}
		}
		// The returned object owns the SWT cursor and frees it in its dispose.
		return new CanvasCursor(new org.eclipse.swt.graphics.Cursor(canvas.getDisplay(), image, xHotspot, yHotspot));
	}

	@Override
	public void setCursor(Cursor cursor) {
		// The cursor has to come from this class's newCursor; any other Cursor implementation
		// fails the cast.
		canvas.setCursor(((CanvasCursor) cursor).cursor);
	}

	@Override
	public void setSystemCursor(SystemCursor systemCursor) {
		// A system cursor belongs to the display and is not disposed here.
		canvas.setCursor(canvas.getDisplay().getSystemCursor(SYSTEM_CURSORS[systemCursor.ordinal()]));
	}

	private static class CanvasCursor implements Cursor {
		private final org.eclipse.swt.graphics.Cursor cursor;

		CanvasCursor(org.eclipse.swt.graphics.Cursor cursor) {
			this.cursor = cursor;
		}

		@Override
		public void dispose() {
			cursor.dispose();
		}
	}
}
