package dressing.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * One user action, made of the changes it did, with the label it is shown under.
 */
public class CommandStack {
	private final String label;
	private final String description;
	private final ArrayList<Object> stack;

	public CommandStack(String label, String description, ArrayList<Object> commands) {
		this.label = label;
		this.description = description;
		this.stack = commands;
	}

	public List<Object> getStack() {
		return stack;
	}
}
