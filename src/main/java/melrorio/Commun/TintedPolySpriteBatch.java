/*
 * Polygon sprite batch whose shader tints every textured vertex by the batch color, passed as a
 * uniform at each flush. The constructor compiles the shader and installs it, and dispose() frees
 * it along with the batch.
 */
package melrorio.Commun;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class TintedPolySpriteBatch extends PolygonSpriteBatch {
 
	private static final String vertexSrc = "\tattribute vec4 a_position;\n\tattribute vec4 a_color;\n\tattribute vec2 a_texCoord0;\n\tuniform mat4 u_projTrans;\n\tvarying vec4 v_color;\n\tvarying vec2 v_texCoords;\n\n\tvoid main()\n\t{\n\t   v_color = a_color;\n\t   v_color.a = v_color.a * (255.0/254.0);\n\t   v_texCoords = a_texCoord0;\n\t   gl_Position =  u_projTrans * a_position;\n\t}\n";
	/**
	 * The fragment output is the u_color uniform multiplied by the texture sample.
	 */
	private static final String fragSrc = "\t  #ifdef GL_ES\n\t  #define LOWP lowp\n\t  precision mediump float;\n\t  #else\n\t  #define LOWP\n\t  #endif\n\t  varying LOWP vec4 v_color;\n\t  varying vec2 v_texCoords;\n\t  uniform sampler2D u_texture;\n\t  uniform vec4 u_color;\n\t  void main()\n\t {\n\t   gl_FragColor = u_color * texture2D(u_texture, v_texCoords);\n\t }\n";
 
	private final ShaderProgram shader;

	public TintedPolySpriteBatch() {
		super();
		shader = new ShaderProgram(vertexSrc, fragSrc);
		setShader(shader);
	}

	/** The batch disposes only its own default shader, so the tint shader is disposed here. */
	@Override
	public void dispose() {
		super.dispose();
		shader.dispose();
	}
 
	@Override
	public void flush() {
	 // The uniform is read only at flush, so every vertex queued since the last flush is drawn
	 // with the color current at that moment.
	 getShader().setUniformf("u_color", getColor());
	 super.flush();
	}

 
}
