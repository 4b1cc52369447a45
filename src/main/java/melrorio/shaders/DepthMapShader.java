/*
 * Renders each renderable with a GLSL program that writes its depth, as seen by the camera passed
 * to begin, into the four colour channels. init compiles the program once and must run before
 * begin. begin sets back-face culling, a less-than depth test and depth writes, then uploads the
 * camera's combined matrix. render uploads each world transform and draws the mesh part, and end
 * closes the program.
 */
package melrorio.shaders;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Draws the depth of the scene as a camera (a light's) sees it, packed into the RGBA colour of the
 * target, since the depth map is read back as a colour texture.
 */
public class DepthMapShader implements Shader {
	private static final String VERTEX = "attribute vec3 a_position;\n"
			+ "uniform mat4 u_projViewTrans;\n"
			+ "uniform mat4 u_worldTrans;\n"
			+ "varying float v_depth;\n"
			+ "void main() {\n"
			+ "	gl_Position = u_projViewTrans * u_worldTrans * vec4(a_position, 1.0);\n"
			+ "	v_depth = gl_Position.z / gl_Position.w * 0.5 + 0.5;\n"
			+ "}\n";
	private static final String FRAGMENT = "#ifdef GL_ES\nprecision highp float;\n#endif\n"
			+ "varying float v_depth;\n"
			+ "void main() {\n"
			+ "	vec4 depth = fract(v_depth * vec4(1.0, 255.0, 65025.0, 16581375.0));\n"
			+ "	gl_FragColor = depth - depth.yzww * vec4(1.0 / 255.0, 1.0 / 255.0, 1.0 / 255.0, 0.0);\n"
			+ "}\n";

	private ShaderProgram program;

	/** Compiles the program once; later calls keep it. */
	@Override
	public void init() {
		if (program != null)
			return;
		program = new ShaderProgram(VERTEX, FRAGMENT);
		if (!program.isCompiled())
			throw new GdxRuntimeException(program.getLog());
	}

	@Override
	public int compareTo(Shader other) {
		return 0;
	}

	@Override
	public boolean canRender(Renderable instance) {
		return true;
	}

	@Override
	public void begin(Camera camera, RenderContext context) {
		context.setCullFace(GL20.GL_BACK);
		context.setDepthTest(GL20.GL_LESS);
		context.setDepthMask(true);
		program.begin();
		program.setUniformMatrix("u_projViewTrans", camera.combined);
	}

	@Override
	public void render(Renderable renderable) {
		program.setUniformMatrix("u_worldTrans", renderable.worldTransform);
		renderable.meshPart.render(program);
	}

	@Override
	public void end() {
		program.end();
	}

	@Override
	public void dispose() {
		program.dispose();
	}
}
