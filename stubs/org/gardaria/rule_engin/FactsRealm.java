// Stand-in for the facts store of the vendor's rule engine (org.gardaria.rule_engin), not published.
package org.gardaria.rule_engin;

import java.util.HashMap;
import java.util.Map;

/**
 * The facts the rules read and write, by name. Values are shared, not copied: a rule may change
 * a stored object in place.
 */
public class FactsRealm {

	private final Map<String, Object> facts = new HashMap<>();

	/** Stores the value under the key, replacing the one already there. */
	public void addFact(String key, Object value) {
		facts.put(key, value);
	}

	public Object getFact(String key) {
		return facts.get(key);
	}

	/** The value cast to the type, or null when there is no such fact. */
	public <T> T getFact(String key, Class<T> type) {
		return type.cast(facts.get(key));
	}

	public void clear() {
		facts.clear();
	}
}
