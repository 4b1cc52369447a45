package melrorio.object3d;

import java.util.HashMap;
import java.util.Map;

import melrorio.animation.ICallable;

/**
 * A change made frame by frame. Its runner calls act(delta) each frame and drops it once act
 * returns null; the values it works with are kept in its context. onFinish is called when it stops
 * playing.
 */
public class Animation {
	private final Map<String, Object> context;
	private final ICallable onFinish;
	private boolean playing;

	public Animation(HashMap<String, Object> context, ICallable onFinish) {
		this.context = context;
		this.onFinish = onFinish;
	}

	/** Returns this animation while it runs, null once it is done. */
	public Animation act(float delta) {
		return null;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		boolean finished = this.playing && !playing;
		this.playing = playing;
		if (finished && onFinish != null)
			onFinish.call();
	}

	public Map<String, Object> getContext() {
		return context;
	}
}
