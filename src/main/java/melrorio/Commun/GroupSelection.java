package melrorio.Commun;

import java.util.ArrayList;

/**
 * The world objects selected in the scene, in the order they were selected.
 */
public class GroupSelection {
	private static GroupSelection instance;
	private final ArrayList<Object> selection = new ArrayList<>();

	public static synchronized GroupSelection getInstance() {
		if (instance == null)
			instance = new GroupSelection();
		return instance;
	}

	public ArrayList<Object> getSelection() {
		return selection;
	}

	/** The first selected object, or null when nothing is selected. */
	public Object getFirstElement() {
		return selection.isEmpty() ? null : selection.get(0);
	}
}
