/*
 * Draws a small cube with an image on each face, plus a Scene2D table of four arrow buttons that
 * turn the cube. Each click queues a Runnable. draw, called once per frame, starts the oldest
 * queued turn only when none is running, and animate spreads each 90-degree turn over
 * animationDuration. When a turn ends, the cube's facing direction is matched against four axes
 * and a numpad key is sent to the MouseOnlyCameraController. The constructor builds the cube, the
 * shader program, the ModelBatch and the button table.
 */
package gdx.app.camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.g3d.utils.ShaderProvider;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.GdxRuntimeException;

import dressing.config.WorkspaceConfiguration;

import melrorio.assets.AssetsTextures;
import melrorio.screens.room3d.MouseOnlyCameraController;
import melrorio.ui.InMemorySkinService;

import java.io.FileNotFoundException;
import java.util.Stack;

public class CameraViewSelector {
	/**
	 * GLSL 330 core vertex stage. a_position and a_texCoord0 are the names libGDX binds mesh
	 * positions and first texture coordinates to; only the projection and model matrices are
	 * applied, with no view matrix.
	 */
	private final String vertexSrc = "#version 330 core\n" + 
			"in vec4 a_position;\n" + 
			"in vec2 a_texCoord0;\n" + 
			"uniform mat4 projection;\n" + 
			"uniform mat4 model;\n" + 
			"out vec2 v_texcoord;\n" + 
			"void main(){\n" + 
			"\tv_texcoord = a_texCoord0;\n" +		
			"    gl_Position = projection * model * a_position;\n" + 
			"}\n" + 
			"";
	/**
	 * Fragment stage: it samples u_texture and outputs the texel colour with a fixed alpha of
	 * 0.75, so the faces are partly see-through while blending is enabled, which draw turns on.
	 */
	private final String pixelSrc = "#version 330 core\n" + 
			"in vec2 v_texcoord;\n" + 
			"uniform sampler2D u_texture;\n" + 
			"out vec4 color;\n" + 
			"void main(){\n" + 
			"    color = vec4(texture(u_texture, v_texcoord).rgb, 0.75f);\n" + 
			"}\n";
	/**
	 * Six face images whose order matches materials[0..5] and the parts top, bottom, front, back,
	 * left and right in createRenderable; this array and that code must stay in step.
	 */
	private final String[] sideTextures = new String[] {
			WorkspaceConfiguration.TEXTURES_FOLDER + "/face/top.png",
			WorkspaceConfiguration.TEXTURES_FOLDER + "/face/bottom.png",
			WorkspaceConfiguration.TEXTURES_FOLDER + "/face/front.png",
			WorkspaceConfiguration.TEXTURES_FOLDER + "/face/back.png",
			WorkspaceConfiguration.TEXTURES_FOLDER + "/face/left.png",
			WorkspaceConfiguration.TEXTURES_FOLDER + "/face/right.png"
	};
	
	/**
	 * Compiled in init from the two sources above and disposed through the shader's dispose.
	 */
	private ShaderProgram program;
	private ModelInstance renderable;
	/**
	 * Its shader provider returns the one shader for every renderable, so every face is drawn by
	 * the same program.
	 */
	private ModelBatch batch;
	private Shader shader;
	// LibGdx Scene2D
	private Table uiComponent;
	
	/// Animation handling
	private float animationDuration = 1000f;
	/**
	 * Time left in the running turn, counted down from animationDuration by each frame's delta; 0
	 * or less means the turn is done.
	 */
	private float animationTime;
	/**
	 * A zero vector marks the idle state; rotate replaces it with the turn's axis, and animate
	 * zeroes it in place when the turn ends.
	 */
	private Vector3 animationAxis = new Vector3();
	/**
	 * Total degrees of the running turn, +90 or -90 from the buttons.
	 */
	private float animationAngle;
	/**
	 * Clicks push turns here. Draw takes the oldest first, in the order clicked, and starts one
	 * only when no turn is running.
	 */
	private Stack<Runnable> tasks = new Stack<Runnable>();
	/**
	 * Set from the frame a turn starts until animate finds that turn finished; draw takes no new
	 * task while it is set.
	 */
	private Runnable currentTask;
	/**
	 * Receives the numpad keys from setToOrtho; stays null until setCameraController is called.
	 */
	private MouseOnlyCameraController cameraController;
	
	public CameraViewSelector() {
		init();
	}
	
	/**
	 * The cube is built first. Then the program is compiled, failing with a GdxRuntimeException
	 * that carries the compile log. The shader, batch and button table follow.
	 */
	private void init() {
		createRenderable();
		
		program = new ShaderProgram(vertexSrc, pixelSrc);
		if(!program.isCompiled()) throw new GdxRuntimeException(program.getLog());
		
		createShader();
		
		// The provider ignores which renderable asks and returns the same shader each time;
		// disposing the provider disposes that shader, which in turn disposes program.
		batch = new ModelBatch(new ShaderProvider() {
			
			@Override
			public Shader getShader(Renderable renderable) {
				return shader;
			}
			
			@Override
			public void dispose() {
				shader.dispose();
			}
		});
		
		createUiContribution();
	}
	
	/**
	 * Called once per frame: it may start one queued turn, advances the animation by delta, then
	 * renders the cube.
	 */
	public void draw(Camera camera, float delta) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		// get next task
		if(currentTask == null && !tasks.isEmpty()) {
			currentTask = tasks.remove(0);
			// Running the task only calls rotate to set up the turn; the movement itself is done
			// by animate, starting in this same frame.
			currentTask.run();
		}
		
		// animate
		animate(delta);
		
		// render
		batch.begin(camera);
		Gdx.gl.glDepthFunc(GL20.GL_ALWAYS);
		Gdx.gl.glEnable(GL20.GL_BLEND);
		batch.render(renderable);
		Gdx.gl.glDepthFunc(GL20.GL_LEQUAL);
		batch.end();
	}
	
	// ui contribution
	private void createUiContribution() {
		final Skin skin = InMemorySkinService.getInstance().getSkin();
		
		final ImageButton upBtn = new ImageButton(skin, "up-chevron");
		upBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Queues +90 degrees about the cube's local X axis. The cpy() matters: animate
				// later zeroes animationAxis in place, and without a copy that would zero the
				// shared Vector3.X constant.
				tasks.add(() -> rotate(Vector3.X.cpy(), 90f));
				final Quaternion qRot = new Quaternion();
				renderable.transform.getRotation(qRot);
				qRot.mul(new Quaternion(Vector3.X.cpy(), 90f));
			}
		});

		final ImageButton downBtn = new ImageButton(skin, "down-chevron");
		downBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Queues -90 degrees about local X, the reverse of the up button.
				tasks.add(() -> rotate(Vector3.X.cpy(), -90f));
				final Quaternion qRot = new Quaternion();
				renderable.transform.getRotation(qRot);
				qRot.mulLeft(new Quaternion(Vector3.X.cpy(), -90f));
			}
		});
		
		final ImageButton leftBtn = new ImageButton(skin, "left-chevron");
		leftBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Queues +90 degrees about local Y.
				tasks.add(() -> rotate(Vector3.Y.cpy(), 90f));
				final Quaternion qRot = new Quaternion();
				renderable.transform.getRotation(qRot);
				new Quaternion(Vector3.Y.cpy(), 90f).mulLeft(qRot);
			}
		});
		
		final ImageButton rightBtn = new ImageButton(skin, "right-chevron");
		rightBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Queues -90 degrees about local Y, the reverse of the left button.
				tasks.add(() -> rotate(Vector3.Y.cpy(), -90f));
				final Quaternion qRot = new Quaternion();
				renderable.transform.getRotation(qRot);
				qRot.mulLeft(new Quaternion(Vector3.Y.cpy(), -90f));
			}
		});
		
		uiComponent = new Table();
		// Each cell is 48 by 48 with 5 units of padding.
		uiComponent.defaults().size(48f).pad(5f).center();
		// A 3 by 3 grid with empty corner and centre cells: down sits in the top row, right and
		// left share the middle row with right on the left side, and up sits in the bottom row.
		uiComponent.add(); uiComponent.add(downBtn).center(); uiComponent.add(); uiComponent.row();
		uiComponent.add(rightBtn); uiComponent.add(); uiComponent.add(leftBtn); uiComponent.row();
		uiComponent.add(); uiComponent.add(upBtn); uiComponent.add();
	}
	
	/* Animation */
	private void rotate(Vector3 axis, float degrees) {
		// Only sets up a turn, which animate then applies; resetting animationTime to the full
		// duration marks the turn as started.
		animationAxis = axis;
		animationAngle = degrees;
		animationTime = animationDuration;
	}
	
	/**
	 * Compares the facing direction with four axes within 0.001 and sends a numpad key. Any other
	 * direction, such as +Z or +Y, sends nothing.
	 */
	private void setToOrtho(Vector3 side) {
		if(side.epsilonEquals(new Vector3(0f, 0f, -1f), 0.001f))
			cameraController.keyDown(Keys.NUMPAD_8);
		else if(side.epsilonEquals(new Vector3(0f, -1f, 0f), 0.001f))
			cameraController.keyDown(Keys.NUMPAD_5);
		else if(side.epsilonEquals(new Vector3(1f, 0f, 0f), 0.001f))
			cameraController.keyDown(Keys.NUMPAD_4);
		else if(side.epsilonEquals(new Vector3(-1f, 0f, 0f), 0.001f))
			cameraController.keyDown(Keys.NUMPAD_6);
	}
	
	private void animate(float delta) {
		// Steps the turn while an axis is set and time remains; otherwise it finishes the turn, or
		// stays idle if none was running.
		if(!animationAxis.epsilonEquals(Vector3.Zero) && animationTime > 0f) {
			// Clamps the last step to the time left, so the steps add up to exactly the turn's
			// angle. Example: duration 1000, angle 90 and delta 16 give 1.44 degrees and leave
			// 984; with 8 left and delta 16, delta becomes 8 and the final 0.72 degrees completes
			// the 90.
			if((animationTime-delta) < 0f) delta = animationTime;
			
			float angle = (delta/animationDuration)*animationAngle;
			final Quaternion q = new Quaternion(animationAxis, angle);
			final Matrix4 rotation = new Matrix4(q);
			// Post-multiplying applies each step in the cube's own frame, after its Y 180 flip and
			// scale, so the axis is local to the cube rather than the world.
			renderable.transform.mul(rotation);
			animationTime -= delta;
		} else {
			// This runs on the first frame after a turn ends, while currentTask is still set, so
			// the camera key is sent once per finished turn.
			if(currentTask != null) {
				final Quaternion q = new Quaternion();
				// Passing true normalizes the axes first; without it, the scale of 50 in the
				// transform would distort the extracted quaternion.
				renderable.transform.getRotation(q, true);
				final Vector3 v = new Vector3(0, 0, 1f);
				// The cube's +Z after rotation is the facing direction. Example: after one up
				// click from the start, Y 180 then local X +90 takes +Z to (0, -1, 0), so NUMPAD_5
				// is sent; one left click instead gives (-1, 0, 0) and NUMPAD_6.
				q.transform(v);
				setToOrtho(v);
			}
			// Zeroing the axis and clearing currentTask returns to idle, letting the next draw
			// take the next queued turn.
			animationAxis.set(0f, 0f, 0f);
			currentTask = null;
		}
	}
	
	private void createShader() {
		// begin starts the program and sets projection. render binds each part's diffuse texture
		// to unit 0, sets the model matrix and draws the mesh part. end stops the program.
		shader = new Shader() {
			
			@Override
			public void dispose() {
				program.dispose();
			}
			
			@Override
			public void render(Renderable renderable) {
				// Bind texture information
				TextureAttribute textureDiff = (TextureAttribute) renderable.material.get(TextureAttribute.Diffuse);
				// Each face part has its own material, so this binds that face's image before
				// drawing it; every renderable must carry a diffuse TextureAttribute, as each
				// material built in createRenderable does.
				textureDiff.textureDescription.texture.bind(0);
				
				program.setUniformi("u_texture", 0);
				program.setUniformMatrix("model", renderable.worldTransform);
				renderable.meshPart.render(program);
			}
			
			@Override
			public void init() {
				ShaderProgram.pedantic = false;
			}
			
			@Override
			public void end() {
				program.end();
			}
			
			@Override
			public int compareTo(Shader other) {
				// Returning 0 gives the batch no ordering preference; only this one shader is
				// used.
				return 0;
			}
			
			@Override
			public boolean canRender(Renderable instance) {
				return true;
			}
			
			@Override
			public void begin(Camera camera, RenderContext context) {
				program.begin();
				// Only camera.projection is used, so the camera's position and direction don't
				// move the cube; its placement comes from renderable.transform alone.
				program.setUniformMatrix("projection", camera.projection);
			}
		};
	}
	
	private void createRenderable() {
		
		// Corners of a unit cube centred on the origin, each coordinate being plus or minus 0.5.
		final Vector3[] position = new Vector3[] {
				new Vector3(-0.5f, -0.5f, -0.5f), // bottom-left-near - 0
				new Vector3(-0.5f, -0.5f, 0.5f), // bottom-left-far - 1
				new Vector3(-0.5f, 0.5f, -0.5f), // top-left-near - 2
				new Vector3(-0.5f, 0.5f, 0.5f), // top-left-far - 3
				new Vector3(0.5f, -0.5f, -0.5f), // bottom-right-near - 4
				new Vector3(0.5f, -0.5f, 0.5f), // bottom-right-far - 5
				new Vector3(0.5f, 0.5f, -0.5f), // top-right-near - 6
				new Vector3(0.5f, 0.5f, 0.5f) // top-right-far - 7
		};
		// Each face maps these as v0 (0,0), v1 (0,1), v2 (1,1) and v3 (1,0).
		final Vector2[] uvs = new Vector2[] {
				new Vector2(0f, 0f),
				new Vector2(0f, 1f),
				new Vector2(1f, 0f),
				new Vector2(1f, 1f),
		};
		
		final ModelBuilder modelBuilder = new ModelBuilder();
		final Material[] materials = new Material[6];
		// A missing file is only printed; its face is drawn with the plain white texture.
		for(int i = 0; i< 6; i++) {
			Texture texture = AssetsTextures.getInstance().getDefaultTextureRegion().getTexture();
			try {
				texture = AssetsTextures.getInstance().loadTextureFromFile(sideTextures[i], false);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			materials[i] = new Material();
			materials[i].set(TextureAttribute.createDiffuse(texture));
		}
		
		modelBuilder.begin();
		// Each part is one face quad made of two triangles, v0 v1 v2 and v2 v3 v0, which share the
		// v0 to v2 diagonal. This top face lies on y = +0.5 and uses materials[0].
		MeshPartBuilder partBuilder = modelBuilder.part("top", GL20.GL_TRIANGLES, (Usage.Position | Usage.TextureCoordinates), materials[0]);
		MeshPartBuilder.VertexInfo
			v0 = new MeshPartBuilder.VertexInfo().setPos(position[2]).setUV(uvs[0]),
			v1 = new MeshPartBuilder.VertexInfo().setPos(position[3]).setUV(uvs[1]),
			v2 = new MeshPartBuilder.VertexInfo().setPos(position[7]).setUV(uvs[3]),
			v3 = new MeshPartBuilder.VertexInfo().setPos(position[6]).setUV(uvs[2]);
		partBuilder.triangle(v0, v1, v2);
		partBuilder.triangle(v2, v3, v0);
		// The bottom face lies on y = -0.5 and uses materials[1].
		partBuilder = modelBuilder.part("bottom", GL20.GL_TRIANGLES, (Usage.Position | Usage.TextureCoordinates), materials[1]);
		v0 = new MeshPartBuilder.VertexInfo().setPos(position[0]).setUV(uvs[0]);
		v1 = new MeshPartBuilder.VertexInfo().setPos(position[4]).setUV(uvs[1]);
		v2 = new MeshPartBuilder.VertexInfo().setPos(position[5]).setUV(uvs[3]);
		v3 = new MeshPartBuilder.VertexInfo().setPos(position[1]).setUV(uvs[2]);
		partBuilder.triangle(v0, v1, v2);
		partBuilder.triangle(v2, v3, v0);
		// The front face lies on z = +0.5 and uses materials[2].
		partBuilder = modelBuilder.part("front", GL20.GL_TRIANGLES, (Usage.Position | Usage.TextureCoordinates), materials[2]);
		v0 = new MeshPartBuilder.VertexInfo().setPos(position[3]).setUV(uvs[0]);
		v1 = new MeshPartBuilder.VertexInfo().setPos(position[1]).setUV(uvs[1]);
		v2 = new MeshPartBuilder.VertexInfo().setPos(position[5]).setUV(uvs[3]);
		v3 = new MeshPartBuilder.VertexInfo().setPos(position[7]).setUV(uvs[2]);
		partBuilder.triangle(v0, v1, v2);
		partBuilder.triangle(v2, v3, v0);
		// The back face lies on z = -0.5 and uses materials[3].
		partBuilder = modelBuilder.part("back", GL20.GL_TRIANGLES, (Usage.Position | Usage.TextureCoordinates), materials[3]);
		v0 = new MeshPartBuilder.VertexInfo().setPos(position[6]).setUV(uvs[0]);
		v1 = new MeshPartBuilder.VertexInfo().setPos(position[4]).setUV(uvs[1]);
		v2 = new MeshPartBuilder.VertexInfo().setPos(position[0]).setUV(uvs[3]);
		v3 = new MeshPartBuilder.VertexInfo().setPos(position[2]).setUV(uvs[2]);
		partBuilder.triangle(v0, v1, v2);
		partBuilder.triangle(v2, v3, v0);
		
		// The left face lies on x = -0.5 and uses materials[4].
		partBuilder = modelBuilder.part("left", GL20.GL_TRIANGLES, (Usage.Position | Usage.TextureCoordinates), materials[4]);
		v0 = new MeshPartBuilder.VertexInfo().setPos(position[2]).setUV(uvs[0]);
		v1 = new MeshPartBuilder.VertexInfo().setPos(position[0]).setUV(uvs[1]);
		v2 = new MeshPartBuilder.VertexInfo().setPos(position[1]).setUV(uvs[3]);
		v3 = new MeshPartBuilder.VertexInfo().setPos(position[3]).setUV(uvs[2]);
		partBuilder.triangle(v0, v1, v2);
		partBuilder.triangle(v2, v3, v0);
		// The right face lies on x = +0.5 and uses materials[5].
		partBuilder = modelBuilder.part("right", GL20.GL_TRIANGLES, (Usage.Position | Usage.TextureCoordinates), materials[5]);
		v0 = new MeshPartBuilder.VertexInfo().setPos(position[7]).setUV(uvs[0]);
		v1 = new MeshPartBuilder.VertexInfo().setPos(position[5]).setUV(uvs[1]);
		v2 = new MeshPartBuilder.VertexInfo().setPos(position[4]).setUV(uvs[3]);
		v3 = new MeshPartBuilder.VertexInfo().setPos(position[6]).setUV(uvs[2]);
		partBuilder.triangle(v0, v1, v2);
		partBuilder.triangle(v2, v3, v0);
		
		final Model model = modelBuilder.end();
		model.calculateTransforms();
		renderable = new ModelInstance(model);
		// Scales the unit cube to 50 units per side and turns it 180 degrees about Y, at an offset
		// of (-width/2 + 100, -height/2 + 100, 0) from the origin; for a 1280 by 720 window that
		// is (-540, -260, 0). The window size is read only here, when the cube is built.
		renderable.transform.idt()
		.translate(-Gdx.graphics.getWidth()/2f+100f, -Gdx.graphics.getHeight()/2f+100f, 0f)
		.rotate(Vector3.Y, 180f)
		.scale(50f, 50f, 50f);
	}

	/**
	 * The button table built in init; it has to be added to a stage for its buttons to get clicks.
	 */
	public Table getUiComponent() {
		return uiComponent;
	}

	public MouseOnlyCameraController getCameraController() {
		return cameraController;
	}

	/**
	 * Must be set before any turn ends facing one of the four directions that setToOrtho checks.
	 */
	public void setCameraController(MouseOnlyCameraController cameraController) {
		this.cameraController = cameraController;
	}
	
}
