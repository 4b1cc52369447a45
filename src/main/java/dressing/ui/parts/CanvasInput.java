/*
 * Turns the SWT events of one GLCanvas into libGDX input: each event updates the polled state
 * (held keys, buttons, mouse position and deltas) at once and is queued as a libGDX event for
 * later. processEvents drains the queue into the current input processor and reports whether any
 * event arrived, and endFrame clears the one-frame "just pressed" flags and the deltas. A frame is
 * therefore expected to call processEvents, then do its work, then call endFrame. pressedKeyCount
 * is kept equal to the number of held keys so that ANY_KEY queries need no scan.
 */
package dressing.ui.parts;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.opengl.GLCanvas;
import org.eclipse.swt.widgets.Event;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputEventQueue;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.IntSet;

/**
 * The libGDX input of a GLCanvas: its mouse (pointer 0) and, while it has the focus, the keys. The
 * canvas' events are queued and handed to the input processor at the start of the next frame.
 */
class CanvasInput implements Input {
	private final GLCanvas canvas;
	private final InputEventQueue eventQueue = new InputEventQueue();
	/**
	 * Indexed directly by libGDX key code; toGdxKey only returns codes from 0 up to
	 * Keys.MAX_KEYCODE.
	 */
	private final boolean[] pressedKeys = new boolean[Keys.MAX_KEYCODE + 1];
	private final boolean[] justPressedKeys = new boolean[Keys.MAX_KEYCODE + 1];
	/**
	 * Only setCatchKey and isCatchKey use this set; the event handling does not consult it.
	 */
	private final IntSet caughtKeys = new IntSet();
	private InputProcessor processor;
	private int pressedKeyCount;
	private boolean keyJustPressed;
	private boolean justTouched;
	/**
	 * Bit n is set while libGDX button n is down: with LEFT (0) and RIGHT (1) held, the mask is
	 * 0b11.
	 */
	private int buttons;
	private int justPressedButtons;
	private int mouseX;
	private int mouseY;
	private int deltaX;
	private int deltaY;
	/**
	 * Set by every handled event, including Traverse and FocusOut, and cleared by processEvents.
	 */
	private boolean queued;

	CanvasInput(GLCanvas canvas) {
		this.canvas = canvas;
		// All eight event types go to handle, on the SWT UI thread.
		for (int type : new int[] { SWT.KeyDown, SWT.KeyUp, SWT.MouseDown, SWT.MouseUp, SWT.MouseMove,
				SWT.MouseVerticalWheel, SWT.Traverse, SWT.FocusOut })
			canvas.addListener(type, this::handle);
	}

	private void handle(Event event) {
		queued = true;
		switch (event.type) {
		case SWT.Traverse:
			// Tab and Escape stay in the scene as keys.
			event.doit = false;
			break;
		case SWT.FocusOut:
			// Held keys are dropped without queuing keyUp, as the canvas no longer receives key
			// events once the focus has left.
			Arrays.fill(pressedKeys, false);
			pressedKeyCount = 0;
			break;
		case SWT.KeyDown: {
			int key = toGdxKey(event);
			// A held key repeats as typed characters only.
			if (!pressedKeys[key]) {
				pressedKeys[key] = justPressedKeys[key] = keyJustPressed = true;
				pressedKeyCount++;
				eventQueue.keyDown(key);
			}
			// A zero character, as for arrows or modifiers, queues no keyTyped; a held letter
			// queues one on each repeat.
			if (event.character != 0)
				eventQueue.keyTyped(event.character);
			break;
		}
		case SWT.KeyUp: {
			int key = toGdxKey(event);
			// Releasing a key that was not recorded as held, e.g. one pressed before the canvas
			// had the focus, leaves the count unchanged but still queues keyUp.
			if (pressedKeys[key]) {
				pressedKeys[key] = false;
				pressedKeyCount--;
			}
			eventQueue.keyUp(key);
			break;
		}
		case SWT.MouseDown: {
			// Clicking takes the focus, so the keys that follow reach this canvas.
			canvas.setFocus();
			int button = toGdxButton(event.button);
			buttons |= 1 << button;
			justPressedButtons |= 1 << button;
			justTouched = true;
			// The polled position is updated now, before the queued touchDown reaches the
			// processor at the next drain.
			moveTo(event);
			eventQueue.touchDown(event.x, event.y, 0, button);
			break;
		}
		case SWT.MouseUp:
			buttons &= ~(1 << toGdxButton(event.button));
			moveTo(event);
			eventQueue.touchUp(event.x, event.y, 0, toGdxButton(event.button));
			break;
		case SWT.MouseMove:
			moveTo(event);
			// Any held button turns a move into a drag of pointer 0.
			if (buttons != 0)
				eventQueue.touchDragged(event.x, event.y, 0);
			else
				eventQueue.mouseMoved(event.x, event.y);
			break;
		case SWT.MouseVerticalWheel:
			// Rolling towards the user scrolls by +1, as on the desktop backends.
			eventQueue.scrolled(0, -Math.signum(event.count));
			break;
		}
	}

	private void moveTo(Event event) {
		// The delta is measured from the previous mouse event only, not summed over a frame: moves
		// from x 10 to 12 and then to 15 leave deltaX at 3, not 5.
		deltaX = event.x - mouseX;
		deltaY = event.y - mouseY;
		mouseX = event.x;
		mouseY = event.y;
	}

	/** Hands the queued events to the processor; returns whether there were any. */
	boolean processEvents() {
		// The events go to whichever processor is set at the time of draining.
		eventQueue.drain();
		boolean any = queued;
		queued = false;
		return any;
	}

	void endFrame() {
		// Run after each frame, so the just-pressed state and the deltas last exactly one frame.
		justTouched = false;
		keyJustPressed = false;
		justPressedButtons = 0;
		deltaX = deltaY = 0;
		Arrays.fill(justPressedKeys, false);
	}

	private static int toGdxButton(int swtButton) {
		switch (swtButton) {
		// SWT numbers the buttons 1 left, 2 middle, 3 right, and 4 and 5 for the extra buttons; 1
		// and any other number fall to LEFT.
		case 2:
			return Buttons.MIDDLE;
		case 3:
			return Buttons.RIGHT;
		case 4:
			return Buttons.BACK;
		case 5:
			return Buttons.FORWARD;
		default:
			return Buttons.LEFT;
		}
	}

	private static int toGdxKey(Event event) {
		int code = event.keyCode;
		// SWT.RIGHT marks the right-hand modifier; every other location takes the left one.
		boolean right = event.keyLocation == SWT.RIGHT;
		// Letters arrive as lowercase key codes and map by offset: 'c' gives Keys.A + 2, which is
		// Keys.C. The digit, function-key and keypad ranges map the same way, relying on each run
		// being consecutive on both sides.
		if (code >= 'a' && code <= 'z')
			return Keys.A + code - 'a';
		if (code >= '0' && code <= '9')
			return Keys.NUM_0 + code - '0';
		if (code >= SWT.F1 && code <= SWT.F12)
			return Keys.F1 + code - SWT.F1;
		if (code >= SWT.KEYPAD_0 && code <= SWT.KEYPAD_9)
			return Keys.NUMPAD_0 + code - SWT.KEYPAD_0;
		switch (code) {
		case SWT.SHIFT:
			return right ? Keys.SHIFT_RIGHT : Keys.SHIFT_LEFT;
		case SWT.CTRL:
			return right ? Keys.CONTROL_RIGHT : Keys.CONTROL_LEFT;
		case SWT.ALT:
			return right ? Keys.ALT_RIGHT : Keys.ALT_LEFT;
		case SWT.ESC:
			return Keys.ESCAPE;
		case SWT.CR:
		case SWT.KEYPAD_CR:
			return Keys.ENTER;
		case SWT.BS:
			return Keys.DEL;
		case SWT.DEL:
			return Keys.FORWARD_DEL;
		case SWT.TAB:
			return Keys.TAB;
		case ' ':
			return Keys.SPACE;
		case SWT.ARROW_UP:
			return Keys.UP;
		case SWT.ARROW_DOWN:
			return Keys.DOWN;
		case SWT.ARROW_LEFT:
			return Keys.LEFT;
		case SWT.ARROW_RIGHT:
			return Keys.RIGHT;
		case SWT.HOME:
			return Keys.HOME;
		case SWT.END:
			return Keys.END;
		case SWT.PAGE_UP:
			return Keys.PAGE_UP;
		case SWT.PAGE_DOWN:
			return Keys.PAGE_DOWN;
		case SWT.INSERT:
			return Keys.INSERT;
		case '-':
			return Keys.MINUS;
		case '.':
			return Keys.PERIOD;
		case ',':
			return Keys.COMMA;
		// Unmapped keys all share the slot Keys.UNKNOWN, so two of them held together count as one
		// held key.
		default:
			return Keys.UNKNOWN;
		}
	}

	@Override
	public float getAccelerometerX() {
		return 0;
	}

	@Override
	public float getAccelerometerY() {
		return 0;
	}

	@Override
	public float getAccelerometerZ() {
		return 0;
	}

	@Override
	public float getGyroscopeX() {
		return 0;
	}

	@Override
	public float getGyroscopeY() {
		return 0;
	}

	@Override
	public float getGyroscopeZ() {
		return 0;
	}

	@Override
	public int getMaxPointers() {
		return 1;
	}

	@Override
	public int getX() {
		return mouseX;
	}

	@Override
	public int getX(int pointer) {
		// Every pointer other than 0 reads as zero.
		return pointer == 0 ? mouseX : 0;
	}

	@Override
	public int getDeltaX() {
		return deltaX;
	}

	@Override
	public int getDeltaX(int pointer) {
		return pointer == 0 ? deltaX : 0;
	}

	@Override
	public int getY() {
		return mouseY;
	}

	@Override
	public int getY(int pointer) {
		return pointer == 0 ? mouseY : 0;
	}

	@Override
	public int getDeltaY() {
		return deltaY;
	}

	@Override
	public int getDeltaY(int pointer) {
		return pointer == 0 ? deltaY : 0;
	}

	@Override
	public boolean isTouched() {
		// Touched while any mouse button is held; the pressure is then 1, and otherwise 0.
		return buttons != 0;
	}

	@Override
	public boolean justTouched() {
		return justTouched;
	}

	@Override
	public boolean isTouched(int pointer) {
		return pointer == 0 && isTouched();
	}

	@Override
	public float getPressure() {
		return isTouched() ? 1 : 0;
	}

	@Override
	public float getPressure(int pointer) {
		return isTouched(pointer) ? 1 : 0;
	}

	@Override
	public boolean isButtonPressed(int button) {
		return (buttons & 1 << button) != 0;
	}

	@Override
	public boolean isButtonJustPressed(int button) {
		return (justPressedButtons & 1 << button) != 0;
	}

	@Override
	public boolean isKeyPressed(int key) {
		// ANY_KEY uses the counters; other codes outside the arrays give false instead of
		// throwing.
		if (key == Keys.ANY_KEY)
			return pressedKeyCount > 0;
		return key >= 0 && key < pressedKeys.length && pressedKeys[key];
	}

	@Override
	public boolean isKeyJustPressed(int key) {
		if (key == Keys.ANY_KEY)
			return keyJustPressed;
		return key >= 0 && key < justPressedKeys.length && justPressedKeys[key];
	}

	@Override
	public void getTextInput(TextInputListener listener, String title, String text, String hint) {
		// No dialog is shown; the listener is told at once that the input was canceled.
		listener.canceled();
	}

	@Override
	public void getTextInput(TextInputListener listener, String title, String text, String hint,
			OnscreenKeyboardType type) {
		listener.canceled();
	}

	@Override
	public void setOnscreenKeyboardVisible(boolean visible) {
	}

	@Override
	public void setOnscreenKeyboardVisible(boolean visible, OnscreenKeyboardType type) {
	}

	@Override
	public void vibrate(int milliseconds) {
	}

	@Override
	public void vibrate(long[] pattern, int repeat) {
	}

	@Override
	public void cancelVibrate() {
	}

	@Override
	public float getAzimuth() {
		return 0;
	}

	@Override
	public float getPitch() {
		return 0;
	}

	@Override
	public float getRoll() {
		return 0;
	}

	@Override
	public void getRotationMatrix(float[] matrix) {
	}

	@Override
	public long getCurrentEventTime() {
		// The time of the event currently being delivered from the queue.
		return eventQueue.getCurrentEventTime();
	}

	@Override
	public void setCatchBackKey(boolean catchBack) {
		setCatchKey(Keys.BACK, catchBack);
	}

	@Override
	public boolean isCatchBackKey() {
		return isCatchKey(Keys.BACK);
	}

	@Override
	public void setCatchMenuKey(boolean catchMenu) {
		setCatchKey(Keys.MENU, catchMenu);
	}

	@Override
	public boolean isCatchMenuKey() {
		return isCatchKey(Keys.MENU);
	}

	@Override
	public void setCatchKey(int keycode, boolean catchKey) {
		if (catchKey)
			caughtKeys.add(keycode);
		else
			caughtKeys.remove(keycode);
	}

	@Override
	public boolean isCatchKey(int keycode) {
		return caughtKeys.contains(keycode);
	}

	@Override
	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
		// The queue keeps its own reference, so the next drain delivers to this processor.
		eventQueue.setProcessor(processor);
	}

	@Override
	public InputProcessor getInputProcessor() {
		return processor;
	}

	@Override
	public boolean isPeripheralAvailable(Peripheral peripheral) {
		// The hardware keyboard is the only peripheral reported as available.
		return peripheral == Peripheral.HardwareKeyboard;
	}

	@Override
	public int getRotation() {
		return 0;
	}

	@Override
	public Orientation getNativeOrientation() {
		return Orientation.Landscape;
	}

	@Override
	public void setCursorCatched(boolean catched) {
	}

	@Override
	public boolean isCursorCatched() {
		return false;
	}

	@Override
	public void setCursorPosition(int x, int y) {
		// Canvas coordinates are turned into display coordinates before the system pointer is
		// moved.
		canvas.getDisplay().setCursorLocation(canvas.toDisplay(x, y));
	}
}
