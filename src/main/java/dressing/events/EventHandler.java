package dressing.events;

/**
 * Receives the events of the topics it is registered for with the EventDriver.
 */
public interface EventHandler {

	void handle(Event event);
}
