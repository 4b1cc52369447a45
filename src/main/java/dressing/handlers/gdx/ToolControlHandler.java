package dressing.handlers.gdx;

import dressing.controller.tools.DesignTools;

/**
 * The tool the scene is used with; the scene's tools hand back to object selection when they end.
 */
public class ToolControlHandler {
	private static ToolControlHandler instance;
	private volatile DesignTools activeTool = DesignTools.SELECT_Objects;

	public static synchronized ToolControlHandler getInstance() {
		if (instance == null)
			instance = new ToolControlHandler();
		return instance;
	}

	public DesignTools getActiveTool() {
		return activeTool;
	}

	public void triggerSelectObject() {
		activeTool = DesignTools.SELECT_Objects;
	}
}
