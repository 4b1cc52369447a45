package dressing.events;

/**
 * A scene event: the topic it is published under (a SceneEvent name) and its payload.
 */
public class Event {
	private final String topic;
	private final Object data;

	public Event(String topic, Object data) {
		this.topic = topic;
		this.data = data;
	}

	public String getTopic() {
		return topic;
	}

	public Object getData() {
		return data;
	}
}
