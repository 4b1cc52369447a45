package dressing.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EventDriverTest {

	@Test
	void deliversAnEventOnceToEachHandlerOfItsTopicOnly() {
		EventDriver driver = EventDriver.getDriver();
		List<Event> seen = new ArrayList<>();
		driver.registerSubscription("test.first", seen::add);
		// A handler may register another one while an event is delivered; it gets the next one.
		driver.registerSubscription("test.first", event -> driver.registerSubscription("test.first", seen::add));
		Event first = new Event("test.first", 1);
		driver.deliverEvent(first);
		driver.deliverEvent(new Event("test.second", 2));
		assertEquals(List.of(first), seen);
		driver.deliverEvent(first);
		assertEquals(3, seen.size());
	}
}
