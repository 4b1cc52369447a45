package dressing.reporting.data.handle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A titled block of label/value pairs of a quote header (organisation, client or project), kept
 * in the order they were put.
 */
public class DocumentValuesGroup {

	private String title;
	private final Map<String, String> values = new LinkedHashMap<>();

	public DocumentValuesGroup(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public Map<String, String> getValues() {
		return values;
	}
}
