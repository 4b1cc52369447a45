package dressing.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The scene's event bus. An event is handed to every handler registered for its topic, at once and
 * on the thread that delivers it; handlers that touch SWT or libGDX post their work themselves.
 */
public class EventDriver {
	private static EventDriver driver;
	private final Map<String, List<EventHandler>> subscriptions = new HashMap<>();

	public static synchronized EventDriver getDriver() {
		if (driver == null)
			driver = new EventDriver();
		return driver;
	}

	public synchronized void registerSubscription(String topic, EventHandler handler) {
		subscriptions.computeIfAbsent(topic, key -> new ArrayList<>()).add(handler);
	}

	public void deliverEvent(Event event) {
		List<EventHandler> handlers;
		// A copy, so that a handler may register another one while the event is delivered.
		synchronized (this) {
			handlers = new ArrayList<>(subscriptions.getOrDefault(event.getTopic(), List.of()));
		}
		for (EventHandler handler : handlers)
			handler.handle(event);
	}
}
