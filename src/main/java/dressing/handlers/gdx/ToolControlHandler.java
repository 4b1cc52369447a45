package dressing.handlers.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import dressing.controller.tools.DesignTools;
import dressing.handlers.canvas3d.Canvas3DModes;
import dressing.model.ProjectManager;

import melrorio.Commun.AbstractScreen;
import melrorio.Commun.MeasuresTaker;
import melrorio.Commun.Object2DMover;
import melrorio.scenes.Scene;
import melrorio.screens.room.RoomScreen;
import melrorio.screens.room3d.Room3DScreen;
import melrorio.screens.wall.WallScreen;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

/**
 * The tool the scene is used with; the scene's tools hand back to object selection when they end.
 * As the handler of the tool command it takes the tool its parameter names, a DesignTools name or
 * ORBITVIEW (Canvas3DModes) for the 3D room, and shows the screen the tool works on: the 3D room,
 * else the plan, or the wall view shown for a measure or a move (DRAG_OBJECTS, by a typed distance).
 */
public class ToolControlHandler {
	public static final String TOOL_PARAMETER = "dressing.commandparameter.tool";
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

	@Execute
	public void execute(ParameterizedCommand command) {
		Object tool = command.getParameterMap().get(TOOL_PARAMETER);
		if (tool != null)
			Gdx.app.postRunnable(() -> getInstance().selectTool((String) tool));
	}

	/** The scene must be open and shown. */
	@CanExecute
	public boolean check() {
		return ProjectManager.getManager().getCurrentScene() != null && Gdx.app != null;
	}

	/** Makes the tool active on its screen; runs on the libGDX thread. */
	public void selectTool(String tool) {
		if (Scene.game.getScreen() instanceof AbstractScreen shown && shown.getController().getStage() != null)
			for (Actor actor : shown.getController().getStage().getActors())
				if (actor instanceof MeasuresTaker taker) {
					taker.end();
					break;
				} else if (actor instanceof Object2DMover mover) {
					mover.finish();
					break;
				}
		if (Canvas3DModes.ORBITVIEW.name().equals(tool)) {
			activeTool = DesignTools.SELECT_Objects;
			Scene.game.setScreen(Room3DScreen.getInstance());
			return;
		}
		activeTool = DesignTools.valueOf(tool);
		if (activeTool == DesignTools.MEASURE_DISTANCE && Scene.game.getScreen() instanceof WallScreen wallScreen) {
			wallScreen.getController().startMeasure();
			return;
		}
		if (activeTool == DesignTools.DRAG_OBJECTS && Scene.game.getScreen() instanceof WallScreen wallScreen) {
			startMover(wallScreen.getController().getStage());
			return;
		}
		if (Scene.game.getScreen() != RoomScreen.getInstance())
			Scene.game.setScreen(RoomScreen.getInstance());
		if (activeTool == DesignTools.MEASURE_DISTANCE)
			RoomScreen.getInstance().getController().startMeasure();
		if (activeTool == DesignTools.DRAG_OBJECTS)
			startMover(RoomScreen.getInstance().getController().getStage());
	}

	/** Puts the mover over the stage: two clicks give the way the selection moves, then its distance. */
	private void startMover(Stage stage) {
		stage.addActor(Object2DMover.getInstance());
		Object2DMover.getInstance().setkeyboardFocus();
	}
}
