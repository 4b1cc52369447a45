package melrorio.screens.room;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import dressing.model.ProjectManager;

import melrorio.Commun.AbstractScreen;
import melrorio.Commun.Preferences;

import java.util.ArrayList;

/**
 * The plan of the room, seen from above: the stage of the objects' actors under a camera that the
 * keys Z, Q, S, D pan and the wheel zooms (CameraController), and a stage for the tools' windows.
 * The camera's viewport is in pixels, its zoom the plan units per pixel; it first shows the
 * scene's world width, as far as the camera controller zooms out.
 */
public class RoomScreen extends AbstractScreen {
	private static RoomScreen instance;

	private final Application application = Gdx.app;
	private final OrthographicCamera camera = new OrthographicCamera();
	private final Stage stage = new Stage(new ScreenViewport(camera));
	private final Stage uiStage = new Stage(new ScreenViewport());
	private final ShapeRenderer shapeRenderer = new ShapeRenderer();
	private final InputMultiplexer input;
	private boolean fitted;

	/** The plan of the running application (its stages belong to that application's GL context). */
	public static synchronized RoomScreen getInstance() {
		if (instance == null || instance.application != Gdx.app) {
			instance = new RoomScreen();
			Preferences.SCREEN_2D = instance;
		}
		return instance;
	}

	private RoomScreen() {
		getController().setStages(stage, uiStage);
		// The stages first: the camera controller takes every key the tools leave.
		input = new InputMultiplexer(uiStage, stage, new CameraController(camera));
		camera.position.setZero();
	}

	@Override
	public RoomController getController() {
		return RoomController.getInstance();
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(input);
		getController().reloadActors();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.93f, 0.93f, 0.9f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
		ArrayList<Vector2> wallPoints = getController().getWallPoints();
		if (!wallPoints.isEmpty()) {
			shapeRenderer.setProjectionMatrix(camera.combined);
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			shapeRenderer.setColor(Color.DARK_GRAY);
			for (int i = 0; i < wallPoints.size(); i++)
				shapeRenderer.rectLine(wallPoints.get(i),
						i + 1 < wallPoints.size() ? wallPoints.get(i + 1) : getController().getMouse(), 2 * camera.zoom);
			shapeRenderer.end();
		}
		uiStage.act(delta);
		uiStage.draw();
	}

	@Override
	public void resize(int width, int height) {
		if (!fitted && width > 0 && ProjectManager.getManager().getCurrentScene() != null) {
			// at most the largest zoom of the camera controller
			camera.zoom = Math.min(100, ProjectManager.getManager().getCurrentScene().getPreferences().getWORLD_WIDTH()
					* getController().getScaleX() / width);
			fitted = true;
		}
		stage.getViewport().update(width, height);
		uiStage.getViewport().update(width, height, true);
	}
}
