package dressing.ui;

import java.util.ArrayList;

/**
 * The actions done on one screen, the last one at the end.
 */
public class ChangeCommandController {
	private final ArrayList<CommandStack> commands = new ArrayList<>();

	public void addCommand(CommandStack command) {
		commands.add(command);
	}
}
