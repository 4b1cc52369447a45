/*
 * Draws the room's 3D instances with one scene shader under two directional lights, with the view
 * cube and the tool windows over them. It owns the perspective camera and hands it and the UI
 * stage to Room3DController. Each frame it lets the controller rebuild flagged objects, then draws
 * the controller's instances. On show it reads the camera settings, rebuilds the instances and
 * frames their bounds. Input goes to the UI stage first, then to the mouse camera controller.
 */
package melrorio.screens.room3d;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import dressing.config.UserPreference;
import dressing.ui.engine3d.CameraConfigWindow;

import gdx.app.camera.CameraViewSelector;
import melrorio.Commun.AbstractScreen;
import melrorio.Commun.ActionProcessor;
import melrorio.object3d.Object3D;
import melrorio.object3d.WallSide;
import melrorio.object3d.WorldObject;
import melrorio.shaders.DirectionalLight;
import melrorio.shaders.Light;
import melrorio.shaders.SceneShader;

import java.util.ArrayList;

/**
 * The room in 3D: the instances of the scene's objects drawn by the scene shader under two
 * directional lights, seen by a camera the mouse drives (MouseOnlyCameraController) with the
 * field of view and planes of the camera settings, and the view cube in the lower left corner.
 */
public class Room3DScreen extends AbstractScreen {
	private static Room3DScreen instance;

	private final Application application = Gdx.app;
	/**
	 * The 45 degrees last only until show reads the field of view from the settings.
	 */
	private final PerspectiveCamera camera = new PerspectiveCamera(45, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	private final MouseOnlyCameraController cameraController = new MouseOnlyCameraController(camera);
	private final SceneShader shader = new SceneShader();
	private final ModelBatch batch;
	private final Stage uiStage = new Stage(new ScreenViewport());
	private final CameraViewSelector viewSelector = new CameraViewSelector();
	/** The screen in pixels about its centre, deep enough for the view cube. */
	private final OrthographicCamera selectorCamera = new OrthographicCamera();
	private final InputMultiplexer input = new InputMultiplexer(uiStage, cameraController);

	public static synchronized Room3DScreen getInstance() {
		// A new Gdx.app means a new GL context, so the screen with its batch, shader and stages is
		// built again for it.
		if (instance == null || instance.application != Gdx.app)
			instance = new Room3DScreen();
		return instance;
	}

	private Room3DScreen() {
		shader.init();
		ArrayList<Light> lights = new ArrayList<>();
		// Each light shines from its position toward the origin, because its direction is the
		// negated position.
		for (Vector3 position : new Vector3[] { new Vector3(3, 6, 5), new Vector3(-4, 5, -2) }) {
			DirectionalLight light = new DirectionalLight();
			light.setPosition(position);
			light.setDirection(position.cpy().scl(-1));
			// The first light, made while the list is still empty, gets 0.9 and the second gets
			// 0.4.
			light.setIntensity(new Vector3(1, 1, 1).scl(lights.isEmpty() ? 0.9f : 0.4f));
			lights.add(light);
		}
		shader.setLights(lights);
		// Every renderable gets the same scene shader with its lights, whatever its material.
		batch = new ModelBatch(new DefaultShaderProvider() {
			@Override
			protected Shader createShader(Renderable renderable) {
				return shader;
			}
		});
		viewSelector.setCameraController(cameraController);
		Table cube = viewSelector.getUiComponent();
		cube.pack();
		// Centres the cube 100 pixels from the left and bottom edges; the UI stage's origin is its
		// lower left corner.
		cube.setPosition(100 - cube.getWidth() / 2, 100 - cube.getHeight() / 2);
		uiStage.addActor(cube);
		// A negative near plane keeps cube geometry up to 100 units on the viewer's side of the
		// camera from being clipped.
		selectorCamera.near = -100;
		getController().setView(camera, uiStage);
	}

	@Override
	public Room3DController getController() {
		return Room3DController.getInstance();
	}

	/** Takes the camera settings (field of view, near and far planes) of the user preferences. */
	public void takeCameraSettings() {
		UserPreference preferences = UserPreference.getPreference();
		// A stored value that is not a number makes parseFloat throw a NumberFormatException.
		camera.fieldOfView = Float.parseFloat(preferences.getProperty(CameraConfigWindow.FIELD_OF_VIEW, CameraConfigWindow.DEFAULTS[0]));
		camera.near = Float.parseFloat(preferences.getProperty(CameraConfigWindow.NEAR, CameraConfigWindow.DEFAULTS[1]));
		camera.far = Float.parseFloat(preferences.getProperty(CameraConfigWindow.FAR, CameraConfigWindow.DEFAULTS[2]));
		camera.update();
	}

	/** Takes the camera settings and aims at the room. */
	@Override
	public void show() {
		takeCameraSettings();
		getController().refresh();
		getController().reloadActors();
		BoundingBox bounds = getController().getBounds();
		// With no instances the bounds are invalid, so a 2 by 2 by 2 box standing on the floor at
		// the origin is framed instead.
		cameraController.frame(bounds.isValid() ? bounds : new BoundingBox(new Vector3(-1, 0, -1), new Vector3(1, 2, 1)));
		Gdx.input.setInputProcessor(input);
	}

	@Override
	public void render(float delta) {
		// Objects flagged since the last frame are rebuilt before drawing, so they appear with
		// their new models.
		getController().refresh();
		// The inherited controller moves the camera here while its keys are held.
		cameraController.update();
		Gdx.gl.glClearColor(0.85f, 0.87f, 0.9f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		batch.begin(camera);
		for (Object3D object : getController().getObjects()) {
			// A wall's side is drawn only when its wall is shown.
			WorldObject shown = object.getWorldObject() instanceof WallSide side ? side.getWall() : object.getWorldObject();
			if (ActionProcessor.getProcessor().isShown(shown))
				batch.render(object);
		}
		batch.end();
		// The cube is drawn after the 3D pass and under the UI stage, with delta multiplied by
		// 1000.
		viewSelector.draw(selectorCamera, delta * 1000);
		uiStage.act(delta);
		uiStage.draw();
	}

	@Override
	public void resize(int width, int height) {
		camera.viewportWidth = width;
		camera.viewportHeight = height;
		camera.update();
		selectorCamera.viewportWidth = width;
		selectorCamera.viewportHeight = height;
		selectorCamera.update();
		// The centred update keeps the stage's origin at the lower left, where the cube was
		// placed.
		uiStage.getViewport().update(width, height, true);
	}
}
