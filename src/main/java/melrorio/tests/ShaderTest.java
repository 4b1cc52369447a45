/*
 * Draws a textured sphere resting on a large flat slab through custom shaders, in two passes per
 * frame. renderLights draws the scene from each directional light's camera with DepthMapShader
 * into that light's own 2048-square frame buffer. It then hands the buffer's colour texture to the
 * light. renderFinalPass clears the screen and draws the scene with SceneShader, which uploads the
 * shared light list in begin(). The constructor does all setup through init(), so a GL context
 * must exist when a ShaderTest is built.
 */
package melrorio.tests;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import melrorio.assets.AssetsTextures;
import melrorio.shaders.DepthMapShader;
import melrorio.shaders.DirectionalLight;
import melrorio.shaders.Light;
import melrorio.shaders.SceneShader;

import java.util.ArrayList;
import java.util.HashMap;

public class ShaderTest implements Screen 
{


	ModelBuilder           modelBuilder;
	ArrayList<ModelInstance>  sceneObjects;
	PerspectiveCamera      camera;
	ModelBatch             depthBatch;
	ModelBatch 		       modelBatch;
	ModelBatch		       skyBatch;
	CameraInputController  cameraInputController;
	Texture                texture;
	Cubemap                cubemap;
	ModelInstance          skybox;
	/**
	 * Width and height, in pixels, of each light's frame buffer.
	 */
	public static final int DEPTHMAPSIZE = 2048;
	ModelInstance          polygon3D;
	DepthMapShader         depthShader;
    SceneShader            sceneShader;
	ArrayList<Texture> depthMaps    = new ArrayList<Texture>();
    HashMap<Light, FrameBuffer> frameBuffers = new HashMap<Light, FrameBuffer>();
	/**
	 * Filled by prepareLights; renderLights loops over it, and renderFinalPass hands it to
	 * sceneShader.
	 */
	ArrayList<Light>       lights;
	

	public ShaderTest()
	{
		init();
	}

	public ShaderTest(ArrayList<Vector2>vertices)
	{


		init();
	}

	public void init()
	{
		// The texture is fetched before buildScene, whose material takes it as the diffuse
		// texture.
		texture = AssetsTextures.getInstance().getTexture("bbb");
		// Linear minification and magnification; no mipmaps are set up here.
		texture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		camera = new PerspectiveCamera(60,Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
		camera.near = 1f;
		camera.far  = 50f;
		camera.up.set(0,1,0);
		camera.position.set(0,1,-5);
		// The camera sits at (0,1,−5) and looks toward +z; a far plane of 50 covers the whole
		// 20-unit slab.
		camera.lookAt(0,1,1);
		camera.update();
		cameraInputController = new CameraInputController(camera);
		modelBuilder = new ModelBuilder();

 		buildScene();

        ////// LIGHTNING ///////////
		// depth map creation 
		depthShader = new DepthMapShader();
		depthShader.init();
		// Returns the same instance for every renderable, so one depth shader serves all objects.
		// The provider keeps the shaders it creates and disposes them later.
		depthBatch = new ModelBatch(new DefaultShaderProvider(){

			@Override
			protected Shader createShader (Renderable renderable)
			{
				return depthShader;
			}
		});

		// scene rendering


        sceneShader = new SceneShader();
        sceneShader.init();
        // The same scheme as the depth batch. SceneShader.canRender accepts everything, so the
        // provider creates the shader once and reuses it.
        modelBatch = new ModelBatch(new DefaultShaderProvider()
        {

            @Override
            protected Shader createShader (Renderable renderable)
            {
                return sceneShader;
            }
        });


		// Both passes loop over the lights, so they must exist before the first render().
		prepareLights();
	}

    private void buildScene() 
    {

		// Position, normal and UV, so the meshes carry what diffuse texture mapping and lighting
		// read.
		int attr = VertexAttributes.Usage.Position | 
			VertexAttributes.Usage.Normal | 
			VertexAttributes.Usage.TextureCoordinates;

		Material material = new Material();
		// SceneShader.render takes its albedo from this diffuse texture and binds it for each
		// renderable.
		material.set(TextureAttribute.createDiffuse(texture));

		ColorAttribute specularAttribute = ColorAttribute.createSpecular(new Color(0.5f,0.5f,0.5f,1));
		material.set(specularAttribute);

		FloatAttribute shininessAttribute = FloatAttribute.createShininess(32f); 
		material.set(shininessAttribute);

		FloatAttribute alphaTestAttribute = FloatAttribute.createAlphaTest(1f);
		material.set(alphaTestAttribute);


		////////////////////// SCENE OBJECTS///////////
		sceneObjects = new ArrayList();
		Model cube;
		Model sphere;
        // A 20 × 0.5 × 20 slab centred on the origin, so its top face lies at y 0.25.
        cube = modelBuilder.createBox
			(20f, .5f, 20f, material, 
			 attr);
		// A sphere of diameter 2 at (1,1,0); its lowest point, at y 0, lies 0.25 below the slab's
		// top face.
		sphere = modelBuilder.createSphere(2,2,2,40,40,material,attr);
		ModelInstance sphereInstance = new ModelInstance(sphere);
		sphereInstance.transform.setToTranslation(1,1,0);
		ModelInstance cubeInstance = new ModelInstance(cube);
		cubeInstance.transform.setToTranslation(-1,0,0);
		// A second instance of the slab model at the origin; this ground and the sphere are the
		// scene drawn in both passes.
		ModelInstance ground = new ModelInstance(cube);
		sceneObjects.add(sphereInstance);
		sceneObjects.add(ground);
	}



	@Override
	public void show ()
	{
        // Only the camera controller receives input.
        Gdx.input.setInputProcessor(cameraInputController);
	}

	@Override
	public void render (float delta)
	{

		cameraInputController.update();

		// The depth pass runs first, so each light's depth map is current before the screen pass.
		renderLights();
		renderFinalPass();
	}

	private void				    renderFinalPass()
	{
		Gdx.gl20.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT |
				(Gdx.graphics.getBufferFormat().coverageSampling?GL20.GL_COVERAGE_BUFFER_BIT_NV:0));
	    // Set every frame before the batch flushes; SceneShader.begin, which runs during
	    // modelBatch.end(), is where the lights reach the program.
	    sceneShader.setLights(lights);
		modelBatch.begin(camera);
		for(ModelInstance instance : sceneObjects)
			modelBatch.render(instance);
		modelBatch.end();
	}


    public void renderLights()
    {
		for (Light light : lights)
		{
			// Each light has its own buffer, created on its first render with a depth attachment.
			FrameBuffer frameBuffer = frameBuffers.computeIfAbsent(light, key -> new FrameBuffer
	            (Pixmap.Format.RGBA8888, DEPTHMAPSIZE, DEPTHMAPSIZE, true));
			// begin() sends drawing and the viewport to this 2048-square buffer; end() restores
			// the default buffer before the next light or the final pass.
			frameBuffer.begin();
			// Cleared each frame so the depth drawn the frame before does not stay in it.
			Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT |
					(Gdx.graphics.getBufferFormat().coverageSampling?GL20.GL_COVERAGE_BUFFER_BIT_NV:0));
			// Each directional light keeps its own buffer's colour texture as its depth map.
			if (light instanceof  DirectionalLight)
			{
				// Drawn with the camera the light returns, so the stored depth is as seen from the
				// light.
				depthBatch.begin(((DirectionalLight)light).getCamera());
				for (ModelInstance instance : sceneObjects)
					depthBatch.render(instance);
				depthBatch.end();
				((DirectionalLight) light).setDepthMap(frameBuffer.getColorBufferTexture());
			}
			// A light that is not directional only has its buffer cleared.
			frameBuffer.end();
		}
    }

	/**
	 * The camera keeps the viewport size set in init().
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
		// The batches dispose the shaders their providers handed out.
		modelBatch.dispose();
		depthBatch.dispose();
		// Frees the buffers that renderLights created, one per light.
		for (FrameBuffer frameBuffer : frameBuffers.values())
			frameBuffer.dispose();
		for (ModelInstance instance : sceneObjects)
			instance.model.dispose();
		texture.dispose();
	}



	/**
	 * A 2-unit box with positions only and an empty material. Its model is not in sceneObjects, so
	 * dispose() does not free it and the caller owns it.
	 */
	public ModelInstance createSkyBox()
	{
		Model cube = modelBuilder.createBox(2.f, 2.f, 2.f,
				new Material(),VertexAttributes.Usage.Position);
		return new ModelInstance(cube);
	}

	public void prepareLights()
	{
		DirectionalLight light_1 = new DirectionalLight();
		light_1.setPosition(new Vector3(2,4,2));
		// The direction is the negated position, normalised: (2,4,2) becomes about (−0.41, −0.82,
		// −0.41), pointing from the light toward the origin. cpy() keeps scl from acting on the
		// vector getPosition returned.
		light_1.setDirection(light_1.getPosition().cpy().scl(-1).nor());
		// A reddish intensity for the first light; the second gets a greenish (0.3, 0.5, 0.3).
		light_1.setIntensity(new Vector3(0.5f,0.3f,0.3f));
		DirectionalLight light_2 = new DirectionalLight();
		light_2.setPosition(new Vector3(-2,4,2));
		light_2.setDirection(light_2.getPosition().cpy().scl(-1).nor());
		light_2.setIntensity(new Vector3(0.3f,0.5f,0.3f));

		// The list is created on the first call, and each call appends two more lights.
		// SceneShader uploads the first pair as directional_lights[0] and [1].
		if (lights == null)
			lights = new ArrayList<Light>();
		lights.add(light_1);
		lights.add(light_2);
	}

}
