/*
 * Shows a light-grey box scaled down to one unit beside a flat black cylinder. The scene is lit by
 * ambient light and one directional light, and the view orbits under a CameraInputController.
 * Input goes first to an inline processor and then to the camera controller. Any key press
 * recolours the box's materials, Ctrl+scroll rescales the box node, Shift+scroll moves it, and
 * holding H saves screenshots. show() builds the camera, input chain, batch and models, so it must
 * run before render() and dispose().
 */
package melrorio.tests;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import melrorio.Commun.ScreenshotFactory;

public class ModelViewer implements Screen
{

	Camera              camera;
	ModelBatch          batch;
	Environment         environment;
	CameraInputController camController;
	boolean             render = false;
	boolean             initialized = false;
	ModelInstance instance;
	Array<ModelInstance> instances = new Array<ModelInstance>();

	InputMultiplexer inputMultiplexer = new InputMultiplexer();
	InputProcessor inputProcessor = new InputProcessor()
	{
		@Override
		public boolean keyDown (int keycode)
		{
			// Runs on any key and returns false, so the key still reaches the camera controller.
			debugNodes();
			return false;
		}

		@Override
		public boolean keyUp (int keycode)
		{
			return false;
		}

		@Override
		public boolean keyTyped (char character)
		{
			return false;
		}

		@Override
		public boolean touchDown (int screenX, int screenY, int pointer,
				int button)
		{
			return false;
		}

		@Override
		public boolean touchUp (int screenX, int screenY, int pointer,
				int button)
		{
			return false;
		}

		@Override
		public boolean touchDragged (int screenX, int screenY, int pointer)
		{
			return false;
		}

		@Override
		public boolean mouseMoved (int screenX, int screenY)
		{
			return false;
		}

		@Override
		public boolean scrolled (float amountX, float amount)
		{
			// Each scroll step multiplies the node scale by 0.1 × (10 − amount): an amount of 1
			// gives 0.9 and −1 gives 1.1. Steps compound, so two steps of 1 give 0.81, and an
			// amount of 10 collapses the node to zero scale.
			if (Gdx.input.isKeyPressed(Keys.CONTROL_LEFT)){
				Vector3 scale = instance.nodes.get(0).scale.cpy();
				instance.nodes.get(0).scale.set(.1f * (10-amount) * scale.x,
						                        .1f * (10-amount) * scale.y,
						                        .1f * (10-amount) * scale.z);
				// A changed node scale reaches the drawn transform only after the node transforms
				// are recalculated.
				instance.calculateTransforms();
				// Returning true keeps this scroll from also reaching the camera controller.
				return true;
			}
			if (Gdx.input.isKeyPressed(Keys.SHIFT_LEFT)){
				// Moves the instance along its own y axis by the scroll amount.
				instance.transform.translate(0,amount,0);
				instance.calculateTransforms();
				return true;
			}
			return false;
		}
	};

	void init()
	{
		// A 100-unit box stands for the viewed model, drawn at its node scale of 0.01.
		instance = new ModelInstance(new ModelBuilder().createBox(100f, 100f, 100f,
				new Material(ColorAttribute.createDiffuse(Color.LIGHT_GRAY)),
				VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal));
		instance.nodes.get(0).scale.set(.01f, .01f, .01f);
		// Applies the new node scale; without this the box would still draw at 100 units.
		instance.calculateTransforms();
		// Resets the instance transform to identity, so the box stays centred on the origin.
		instance.transform.setToTranslation(0, 0, 0);
		instances.add(instance);

		// The cylinder has a 5 × 5 footprint, is 0.1 thick and has 20 divisions; it carries
		// positions only, with no normals.
		ModelInstance ground = new ModelInstance(
				new ModelBuilder().createCylinder(5f, 5f, 0.1f, 20, new Material(
						ColorAttribute.createDiffuse(Color.BLACK)),
						VertexAttributes.Usage.Position));
		instances.add(ground);
		Vector3 position = new Vector3();
		instance.transform.getTranslation(position);
		initialized = true;


	}
	@Override
	public void show ()
	{
		this.environment = new Environment();
		this.environment.set(new ColorAttribute(ColorAttribute.AmbientLight,
				0.4f, 0.4f, 0.4f, 1f));
		// set takes the colour first and then the direction: colour 0.8 grey, direction (1, 0.8,
		// −0.9).
		this.environment.add(new DirectionalLight()
				.set(0.8f, 0.8f, 0.8f, 1f, 0.8f, -0.9f));
		camera = new PerspectiveCamera(60f,
				Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		camera.position.set(5f, 0, 0);
		camera.lookAt(0, 0, 0);
		// Up is set after lookAt. The view direction (−1, 0, 0) is perpendicular to z, so z
		// becomes screen-up without skewing the camera.
		camera.up.set(0, 0, 1);
		camera.near = 1f;
		camera.far = 1000f;
		camera.update();
		camController = new CameraInputController(camera);


		// The order matters: the inline processor sees each event first, and any event it returns
		// true for never reaches camController.
		inputMultiplexer.addProcessor(inputProcessor);
		inputMultiplexer.addProcessor(camController);
		Gdx.input.setInputProcessor(inputMultiplexer);
		batch = new ModelBatch();

		init();
	}

	void debugNodes(){
		Color[] colors = new Color[]{
				Color.BLACK,
				Color.RED,
				Color.YELLOW,
				Color.BLUE,
				Color.GREEN,
				Color.WHITE,
				Color.GOLD,
				Color.OLIVE,
				Color.SKY,
				Color.BROWN,
				Color.GRAY,
				Color.LIME,
				Color.CYAN,
				Color.DARK_GRAY,
				Color.LIGHT_GRAY,
				Color.SKY,
				Color.VIOLET,
				Color.NAVY
		};
		int i = 0;
		float r = 1;
		float g = 1;
		float b = 1;
		// Each material, except the one with that id, gets a darker grey than the one before. r, g
		// and b start at 1 and are scaled by 0.8 before use, giving 0.8, 0.64, 0.512. They restart
		// at 1 on every call, so repeated key presses give the same colours.
		for (Material material : instance.materials){

			// clear() drops all of the material's attributes first; this material then becomes
			// white with alpha 0 and skips the darkening.
			if (material.id.equals("Material #115")){
				material.clear();
				material.set(ColorAttribute.createDiffuse(1,1,1,0));
				continue;
			}
			r *= 0.8;
			g *= 0.8;
			b *= 0.8;
			material.clear();
			material.set(ColorAttribute.createDiffuse(new Color(r,g,b,1)));
			i++;
		}
	}


	public void inputHandler()
	{
	    // isKeyPressed is true on every frame the key is held, so saveScreen runs once per such
	    // frame with the window size and "article".
	    if (Gdx.input.isKeyPressed(Keys.H)){
			ScreenshotFactory.saveScreen(Gdx.graphics.getWidth(),
			Gdx.graphics.getHeight(),"article");
		}
	}

	@Override
	public void render (float delta)
	{
		inputHandler();
		// Clears to cyan; the coverage buffer bit is added only when the buffer format uses
		// coverage sampling.
		Gdx.gl.glClearColor(0f, 1f, 1f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT |
				(Gdx.graphics.getBufferFormat().coverageSampling ?
						GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));
		// Applies held-key camera movement before the frame is drawn.
		camController.update();
		batch.begin(camera);
		for(ModelInstance instance: instances)
			batch.render(instance, environment);
		batch.end();
	}

	/**
	 * The camera keeps the viewport size taken in show(), so its projection is not adjusted to a
	 * new window size.
	 */
	@Override
	public void resize (int width, int height)
	{
	}

	@Override
	public void pause ()
	{
	}

	@Override
	public void resume ()
	{
	}

	@Override
	public void hide ()
	{
	}

	@Override
	public void dispose ()
	{
		batch.dispose();
		// the viewed model and the ground's
		for(ModelInstance instance: instances)
			instance.model.dispose();
	}

}
