/*
 * Shows a test scene built in show: a scene2d stage with a ProjectionTable and a BottomBar, and a
 * TargetCamera on an orange 2 x 1 x 0.6 box lit by ambient and one directional light. show also
 * creates a SpriteBatch and subscribes to SIDE_PROJECTION events. Each frame render clears to
 * white, draws the box, then number labels in the small font, then the stage on top. handle writes
 * the event's data into the bottom bar's name label. show must run before render, resize or
 * handle, since they use what it creates.
 */
package melrorio.tests;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.events.EventHandler;

import melrorio.assets.AssetFont;
import melrorio.scenes.SceneEvent;
import melrorio.screens.ObjectEditor.TargetCamera;
import melrorio.screens.ObjectEditor.uicomponents.BottomBar;
import melrorio.screens.ObjectEditor.uicomponents.ProjectionTable;

/**
 * The object editor's pieces on one screen: a box seen by a TargetCamera, the view cube that turns
 * it, the bottom bar naming the side shown, and labels in the distance-field font.
 */
public class TestScreen extends ScreenAdapter implements EventHandler {
	private Stage stage;
	private BottomBar bottomBar;
	private TargetCamera camera;
	private ModelBatch modelBatch;
	private ModelInstance box;
	private final Environment environment = new Environment();
	private SpriteBatch batch;

	@Override
	public void show() {
		stage = new Stage(new ScreenViewport());
		stage.addActor(new ProjectionTable());
		bottomBar = new BottomBar();
		bottomBar.pack();
		bottomBar.setPosition(10, 10);
		stage.addActor(bottomBar);
		// Input goes to the stage, so its actors get the clicks.
		Gdx.input.setInputProcessor(stage);
		camera = new TargetCamera(new Vector3(), 5, 4, 3);
		modelBatch = new ModelBatch();
		box = new ModelInstance(new ModelBuilder().createBox(2, 1, 0.6f,
				new Material(ColorAttribute.createDiffuse(Color.ORANGE)), Usage.Position | Usage.Normal));
		environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.4f, 0.4f, 0.4f, 1f));
		environment.add(new DirectionalLight().set(0.8f, 0.8f, 0.8f, -0.3f, -0.5f, -1f));
		batch = new SpriteBatch();
		// Subscribes by the event's name, so handle receives SIDE_PROJECTION events.
		EventDriver.getDriver().registerSubscription(SceneEvent.SIDE_PROJECTION.name(), this);
	}

	@Override
	public void handle(Event event) {
		bottomBar.getNameLabel().setText("bottom bar: " + event.getData());
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		modelBatch.begin(camera);
		modelBatch.render(box, environment);
		modelBatch.end();
		batch.begin();
		// Starts 20 pixels below the top; size doubles before y is lowered, so sizes 16, 32 and 64
		// are drawn at y = h-20, h-52 and h-116.
		float y = Gdx.graphics.getHeight() - 20;
		for (float size = 16; size <= 64; size *= 2, y -= size)
			AssetFont.getInstance().getSmallFont().drawTransformed(batch, "1234", 10, y, size, 0, -1, 0, Color.BLACK);
		batch.end();
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
		// Resets the sprite batch to pixel coordinates with the origin at the bottom left,
		// matching the new window size.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
		// Ties the viewport width to the aspect ratio times 3; an 800 x 600 window gives 4.
		camera.viewportWidth = 3f * width / height;
		camera.update();
	}

	@Override
	public void dispose() {
		stage.dispose();
		modelBatch.dispose();
		box.model.dispose();
		batch.dispose();
	}
}
