package dressing.profiling;

import java.util.HashMap;
import java.util.Map;

/**
 * Named timers: stop prints the time elapsed since the start of the same name.
 */
public class TimeProfiler {

	private static TimeProfiler instance;
	private final Map<String, Long> starts = new HashMap<>();

	public static TimeProfiler getInstance() {
		if (instance == null)
			instance = new TimeProfiler();
		return instance;
	}

	public void start(String name) {
		starts.put(name, System.nanoTime());
	}

	public void stop(String name) {
		Long start = starts.remove(name);
		if (start != null)
			System.err.println(name + " : " + (System.nanoTime() - start) / 1000000 + " ms");
	}
}
