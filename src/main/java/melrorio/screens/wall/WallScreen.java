package melrorio.screens.wall;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import dressing.mathutils.Surface;

import melrorio.Commun.AbstractScreen;
import melrorio.screens.room.CameraController;

/**
 * The view of one wall face (SurfaceController): its outline and the fronts of the objects against
 * it, under a camera panned and zoomed as the plan's; the positioner of the selected object's
 * distances to the face's edges (OnSurfacePositioner) is on the tools' stage.
 */
public class WallScreen extends AbstractScreen {
	private static WallScreen instance;

	private final Application application = Gdx.app;
	private final OrthographicCamera camera = new OrthographicCamera();
	private final Stage stage = new Stage(new ScreenViewport(camera));
	private final Stage uiStage = new Stage(new ScreenViewport());
	private final ShapeRenderer shapeRenderer = new ShapeRenderer();
	private final InputMultiplexer input;

	public static synchronized WallScreen getInstance() {
		if (instance == null || instance.application != Gdx.app)
			instance = new WallScreen();
		return instance;
	}

	private WallScreen() {
		getController().setStages(stage, uiStage);
		input = new InputMultiplexer(uiStage, stage, new CameraController(camera));
		OnSurfacePositioner.getPositioner().setController(getController());
	}

	@Override
	public SurfaceController getController() {
		return SurfaceController.getInstance();
	}

	/** Shows the objects against the face, and the positioner. */
	@Override
	public void show() {
		Gdx.input.setInputProcessor(input);
		getController().reloadActors();
		uiStage.addActor(OnSurfacePositioner.getPositioner());
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.93f, 0.93f, 0.9f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Surface surface = getController().getSurface();
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(Color.WHITE);
		shapeRenderer.rect(0, 0, surface.getLength(), surface.getHeight());
		shapeRenderer.end();
		stage.act(delta);
		stage.draw();
		uiStage.act(delta);
		uiStage.draw();
	}

	/** Shows the face whole, with a margin. */
	@Override
	public void resize(int width, int height) {
		Surface surface = getController().getSurface();
		stage.getViewport().update(width, height);
		uiStage.getViewport().update(width, height, true);
		camera.zoom = 1.2f * Math.max(surface.getLength() / width, surface.getHeight() / height);
		camera.position.set(surface.getLength() / 2, surface.getHeight() / 2, 0);
		camera.update();
		OnSurfacePositioner.getPositioner().begin();
	}
}
