/*
 * Draws renderables with a GLSL program compiled from two files under the workspace shader path,
 * and serves as a libGDX Shader. begin() binds the program and uploads the camera matrix, the
 * camera position and the tone values. When a light list is set, begin() also uploads each light
 * into its own indexed uniform slot. render() then uploads one renderable's transforms and
 * material and draws it, and end() unbinds the program. init() must run before begin(), and
 * begin() before render(), because render() uses the context that begin() stores.
 */
package melrorio.shaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxRuntimeException;

import dressing.config.WorkspaceConfiguration;

import java.util.ArrayList;

public class SceneShader implements Shader
{
	/**
	 * Compiled in init(); setProgram swaps it, and dispose() frees whichever program is held at
	 * that time.
	 */
	private ShaderProgram program;
	private Camera         camera;
    /**
     * Stored by begin() and used by render() to bind textures and set blending, so render() needs
     * a prior begin().
     */
    private RenderContext  context;
    /**
     * Holds the caller's list itself, not a copy; while it is null, begin() uploads no lights.
     */
    private ArrayList<Light> lights;

    private boolean mapEnvironment;

    private boolean
          debugNormal = false;
    private boolean
          debugMet   = false;
    private boolean
          debugRough = false;
    private boolean
          debugAlbedo = false;

    private long deltaTime;

    /**
     * Each counter is the next free slot in its uniform array; setUpLightning resets them to 0 and
     * advances them after each add call.
     */
    private int directionalLightCounter = 0;
    private int spotLightCounter        = 0;
    private int poinctualLightCounter;


    private Cubemap environmentMap;


    private boolean quotsMode;

    @Override
	public void init ()
	{
		String vertx = Gdx.files.absolute(WorkspaceConfiguration.SHADERS_PATH +
				"/scene/vertx.glsl").readString();
		String frag  = Gdx.files.absolute(WorkspaceConfiguration.SHADERS_PATH +
				"/scene/frag.glsl").readString();
		
		program = new ShaderProgram(vertx,frag);
		// When either source fails to compile, init() ends with an exception that carries the GL
		// compile log.
		if (!program.isCompiled())
			throw new GdxRuntimeException(program.getLog());
		// This flag is static and shared by every ShaderProgram. With pedantic off, setting a
		// uniform the program lacks is ignored instead of throwing. It is checked when uniforms
		// are set, so turning it off after compiling still applies.
		ShaderProgram.pedantic = false;

	}

	@Override
	public int compareTo (Shader other)
	{
		// Every SceneShader compares equal to any other shader, so it adds nothing to ModelBatch's
		// sort order.
		return 0;
	}

	@Override
	public boolean canRender (Renderable instance)
	{
		// Accepts every renderable, so a shader provider that holds this shader returns it for
		// anything.
		return true;
	}

	public void begin (Camera camera , RenderContext context)
	{
		this.camera  = camera;
		this.context = context;
		// Back faces are culled, and a fragment passes the depth test only when it is strictly
		// nearer than the stored depth.
		context.setCullFace(GL20.GL_BACK);
		context.setDepthTest( GL20.GL_LESS );
		program.begin();
		// "vp" receives the combined projection-view matrix; the per-object model matrix is
		// uploaded in render().
		program.setUniformMatrix( "vp" , camera.combined);
		program.setUniformf("camera_position", camera.position);
		// Fixed tone constants for every frame: gamma 2.23 and exposure 3.
		program.setUniformf("gamma", 2.23f);
		program.setUniformf("exposure", 3.f);
		// Lights are uploaded once per begin rather than per renderable, because uniforms stay set
		// in the bound program across draws.
		if (lights != null)
			setUpLightning();
	}

	@Override
	public void render (Renderable renderable)
	{
		// A PbrMaterial is prepared the first time it is drawn while isReady() is false.
		if (renderable.material instanceof PbrMaterial){
			PbrMaterial mat = (PbrMaterial) renderable.material;
			if (!mat.isReady())
				mat.prepare();
		}
		program.setUniformMatrix("model", renderable.worldTransform);
		try {
			// The normal matrix is the inverse transpose of the world transform, and Matrix3.set
			// keeps its upper-left 3x3. For example, a uniform scale of 2 gives 0.5 on the
			// diagonal, so normals keep their direction. A transform with a zero-determinant (a
			// scale of 0 on one axis) makes inv() throw; the catch prints the error, and "normal"
			// keeps the previous renderable's value.
			Matrix4 normal = new Matrix4().set(renderable.worldTransform).cpy().inv().tra();
			program.setUniformMatrix("normal", new Matrix3().set(normal));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (renderable.material.has(TextureAttribute.Diffuse)){
			TextureAttribute textureAttribute = (TextureAttribute)
					renderable.material.get(TextureAttribute.Diffuse);
			// When the texture has no data, neither albedoMap nor hasAlbedoMap is set, so both
			// keep the values from the previous renderable.
			if (textureAttribute.textureDescription.texture.getTextureData() != null) {
				// bind returns the texture unit it used, and the sampler uniform takes that unit
				// number, not the texture handle.
				program.setUniformi("albedoMap",
						context.textureBinder.bind(textureAttribute.textureDescription));
				program.setUniformf("hasAlbedoMap", 1f);
			}
		}
		else if (renderable.material.has(ColorAttribute.Diffuse)){
			program.setUniformf	("hasAlbedoMap", 0f);
			Color   diffuse = ((ColorAttribute)
					renderable.material.get(ColorAttribute.Diffuse)).color;
			// The alpha of the diffuse colour is dropped; opacity comes only from the blending
			// attribute below.
			Vector3 color  = new Vector3(diffuse.r, diffuse.g, diffuse.b);
			program.setUniformf("material.albedo", color);
		}

		// Opacity is reset to opaque for each renderable, so a blended renderable does not pass
		// its opacity on to the next one.
		program.setUniformf("material.opacity", 1.f);
		if (renderable.material.has(BlendingAttribute.Type)){;
			BlendingAttribute attr = (BlendingAttribute)
					(renderable.material.get(BlendingAttribute.Type));
			// Turns blending on with the attribute's source and destination factors, and its
			// opacity goes to the program next.
			context.setBlending(true, attr.sourceFunction, attr.destFunction);
			program.setUniformf("material.opacity", attr.opacity);
		}
		// Draws the mesh part with every uniform set above, so this call must come last.
		renderable.meshPart.render( program );
	}

	@Override
	public void end ()
	{
		program.end();
	}


	@Override
	public void dispose ()
	{
		program.dispose();
	}

	/////////////////////////////////////////////////////
	/////////////////////// LIGHTING ///////////////////
	//////////////////////////////////////////////////
	public void addDirectionalLight(DirectionalLight light){
		// Writes at the counter's current value without advancing it. setUpLightning increments
		// the counter after the call, so a direct call overwrites the slot the counter points at.
		program.setUniformf("directional_lights["+ directionalLightCounter +"].intensity",
				light.getIntensity());
		program.setUniformf("directional_lights["+ directionalLightCounter +"].direction",
				light.getDirection());
	}
    public void addSpotLight(SpotLight light){
        // Same pattern on the "SLights" array. spotLightCounter is only ever set to 0 in this
        // class, so each call writes SLights[0].
        program.setUniformf("SLights["+ spotLightCounter +"].intensity",
                light.getIntensity());
        program.setUniformf("SLights["+ spotLightCounter +"].direction",
        		light.getDirection());
        program.setUniformf("SLights["+ spotLightCounter +"].exponent",
        		light.getExponent());
        program.setUniformf("SLights["+ spotLightCounter +"].cutoff",
        		light.getCutoff());
        program.setUniformf("SLights["+ spotLightCounter +"].position",
        		light.getPosition());
    }

    /**
     * Counters restart at 0, so slots are rewritten from the start on each call, and each light
     * type has its own index. For [directional, ponctual, directional] this fills
     * directional_lights[0], point_lights[0] and directional_lights[1]. begin() runs it when lights
     * are set. Spot lights are not uploaded by this loop.
     */
    public void setUpLightning(){
	    directionalLightCounter = 0;
	    spotLightCounter        = 0;
	    poinctualLightCounter   = 0;
	    for(Light light: lights) {
	        if (light instanceof DirectionalLight) {
	            addDirectionalLight((DirectionalLight) light);
                directionalLightCounter++;
            }
	        if (light instanceof PonctualLight) {
                addPoinctualLight((PonctualLight) light);
                poinctualLightCounter++;
            }
        }

    }

    public boolean isQuotsMode() {
      return quotsMode;
    }

    public void setQuotsMode(boolean quotsMode) {
      this.quotsMode = quotsMode;
    }

    /**
     * Writes the slot poinctualLightCounter points at without advancing it; setUpLightning
     * increments the counter after each call.
     */
    private void addPoinctualLight(PonctualLight light) {
        program.setUniformf("point_lights["+ poinctualLightCounter +"].intensity",
                light.getIntensity());
        program.setUniformf("point_lights["+ poinctualLightCounter +"].position",
                light.getPosition());
    }


    ///////////////////////////////////////////////////
    //////////////////// GETTER SETTER /////////////////
    ///////////////////////////////////////////////////
    public ArrayList<Light> getLights(){
        return lights;
    }
    /**
     * The list takes effect at the next begin(); changes made to it after begin() reach the
     * program only at the following begin().
     */
    public void setLights(ArrayList<Light> lights){
        this.lights = lights;
    }
    public boolean isMapEnvironment() {
        return mapEnvironment;
    }
    public void setMapEnvironment(boolean mapEnvironment) {
        this.mapEnvironment = mapEnvironment;
    }


    /**
     * Each recognised mode flips its own flag and clears the other three, so at most one flag is
     * true after any call. For example, "normal" then "albedo" leaves only albedo on, and "normal"
     * twice leaves all four off. Any other string changes nothing, and a null mode throws
     * NullPointerException from contentEquals.
     */
    public void toggleDebug(String mode) {
        if(mode.contentEquals("normal")){
            debugNormal = ! debugNormal;
            debugMet   = false;
            debugRough = false;
            debugAlbedo = false;

        }
        if(mode.contentEquals("metalness")){
            debugNormal = false;
            debugRough = false;
            debugAlbedo = false;
            debugMet   = ! debugMet;
        }
        if(mode.contentEquals("roughness")){
            debugNormal = false;
            debugMet   = false;
            debugAlbedo = false;
            debugRough = ! debugRough;
        }
        if(mode.contentEquals("albedo")){
            debugNormal = false;
            debugMet   = false;
            debugRough = false;
            debugAlbedo = ! debugAlbedo;
        }

    }

    public Cubemap getEnvironmentMap() {
        return environmentMap;
    }

    public void setEnvironmentMap(Cubemap environmentMap) {
        this.environmentMap = environmentMap;
    }

    public ShaderProgram getProgram() {
        return program;
    }

    /**
     * The previous program is not disposed here; dispose() frees the program set by this method.
     */
    public void setProgram(ShaderProgram program) {
        this.program = program;
    }
}
