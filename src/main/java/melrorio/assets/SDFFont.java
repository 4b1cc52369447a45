/*
 * Draws bitmap-font text through a signed-distance-field shader, with position, rotation, size and
 * alignment applied as a model matrix. The constructor compiles the embedded GLSL pair. Each draw
 * call puts that shader and the requested color into the batch and refills the reused transform.
 * It then lays the text out to find its half extents, passes the matrix to the shader as
 * u_transform, and restores the batch's prior shader and the font's prior color. The fragment
 * stage reads the glyph texture's alpha as the distance, with 0.5 as the outline, and softens the
 * edge over a width taken from fwidth, at least 0.002.
 */
package melrorio.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

public class SDFFont extends BitmapFont
{
    private final ShaderProgram sdfShader;
    /**
     * Reset and refilled by each draw call, so its contents only hold for the call in progress.
     */
    private final Matrix4 transform = new Matrix4();

    private static final String vertexShader =
            "attribute vec4 a_position;\n" +
                    "attribute vec2 a_texCoord0;\n" +
                    "attribute vec4 a_color;\n" +
                    "\n" +
                    "uniform mat4 u_projTrans;\n" +
                    "uniform mat4 u_transform;\n" +
                    "\n" +
                    "varying vec4 v_color;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "\n" +
                    "void main() {\n" +
                    "    gl_Position = u_projTrans * u_transform * a_position;\n" +
                    "    v_color = a_color;\n" +
                    "    v_texCoord = a_texCoord0;\n" +
                    "}\n";
    private static final String fragmentShader =
            "      #ifdef GL_ES\n" +
                    "      precision mediump float;\n" +
                    "      #endif\n" +
                    "\n" +
                    "      uniform sampler2D u_texture;\n" +
                    "      uniform float u_smoothing;\n" +
                    "\n" +
                    "      varying vec4 v_color;\n" +
                    "      varying vec2 v_texCoord;\n" +
                    "\n" +
                    "      void main() {\n" +
                    "          float sd = texture2D(u_texture, v_texCoord).a;\n" +
                    "\n" +
                    "// Adaptive smoothing based on true derivative\n" +
                    "float w = fwidth(sd);\n" +
                    "w = max(w, 0.002); // optional safety clamp\n" +
                    "\n" +
                    "float alpha = smoothstep(0.5 - w, 0.5 + w, sd);\n" +
                    "\n" +
                    "gl_FragColor = vec4(v_color.rgb, v_color.a * alpha);\n" +
                    "      }\n";

    public SDFFont(FileHandle file, TextureRegion region, boolean flip) {
        super(file, region, flip);
        // A failed compile is only logged; the shader object is still kept and used by both draw
        // methods.
        sdfShader = new ShaderProgram(vertexShader, fragmentShader);
        if (!sdfShader.isCompiled()) {
            Gdx.app.error("SDFFont", "Shader compile error:\n" + sdfShader.getLog());
        }
        // Glyph metrics stay at their native size; drawTransformed does its scaling in the matrix
        // instead.
        getData().setScale(1f, 1f);
    }

    /**
     * size is the wanted line height in world units, rotDeg turns the text about (x, y), and the
     * sign of halign and valign picks the anchor side, with 0 meaning centered.
     */
    public void drawTransformed(Batch batch, CharSequence str, float x, float y,
                                float size, float rotDeg,
                                int halign, int valign, Color color)
    {
        // save previous shader + color
        ShaderProgram prevShader = batch.getShader();
        // getColor returns the font's own color object, which setColor below overwrites, so a copy
        // keeps the old value for restoring.
        Color prevColor = this.getColor().cpy();

        batch.setShader(sdfShader);
        this.setColor(color);

        // Dividing size by this line height turns it into a scale factor: with a font line height
        // of 64 and size 32 the text is drawn at 0.5.
        float baseLineHeight = getData().lineHeight;

// Build transformation matrix
        size /= baseLineHeight;
        // Order matters: translate, then rotate, then scale, so text is scaled in its own frame,
        // turned about its anchor, then moved to (x, y).
        transform.idt();
        transform.translate(x, y, 0f);
        transform.rotate(0, 0, 1, rotDeg);
        transform.scale(size, size, 1f);

// Build text layout to get size (for halign/valign offset)
        GlyphLayout layout = new GlyphLayout(this, str);
        Vector2 halfSize = new Vector2(layout.width, layout.height);
        halfSize.scl(0.5f);
        Vector2 pos = new Vector2(halfSize);
        // The local draw origin x becomes -width/2, -width or 0 for halign 0, positive or
        // negative, so a 100-wide text is centered on, ends at, or starts at the anchor. y becomes
        // height/2, height or 0 the same way, and since BitmapFont draws downward from y, 0
        // centers vertically, positive puts the text above the anchor and negative hangs it below.
        pos.x += halign == 0 ? 0f : halfSize.x * Math.signum(halign);
        pos.y += valign == 0 ? 0f : halfSize.y * Math.signum(valign);

// Apply transformation and render
        sdfShader.setUniformMatrix("u_transform", transform);
        // Glyphs and the anchor offset are emitted in local coordinates, and the shader's
        // u_transform moves, turns and scales them together.
        super.draw(batch, str, -pos.x, pos.y);

        batch.setShader(prevShader);
        this.setColor(prevColor);
    }
    /**
     * Same steps as drawTransformed without the scale, so text keeps the font's native glyph size;
     * only the sign of halign and valign is used.
     */
    public void drawUnscaled(Batch batch, String str, float x, float y, float rotDeg, float halign, float valign, Color color)
    {
        // save previous shader + color
        ShaderProgram prevShader = batch.getShader();
        Color prevColor = this.getColor().cpy();

        batch.setShader(sdfShader);
        this.setColor(color);


// Build transformation matrix
        transform.idt();
        transform.translate(x, y, 0f);
        transform.rotate(0, 0, 1, rotDeg);

// Build text layout to get size (for halign/valign offset)
        GlyphLayout layout = new GlyphLayout(this, str);
        Vector2 halfSize = new Vector2(layout.width, layout.height);
        halfSize.scl(0.5f);
        Vector2 pos = new Vector2(halfSize);
        pos.x += halign == 0 ? 0f : halfSize.x * Math.signum(halign);
        pos.y += valign == 0 ? 0f : halfSize.y * Math.signum(valign);

// Apply transformation and render
        sdfShader.setUniformMatrix("u_transform", transform);
        super.draw(batch, str, -pos.x, pos.y);

        batch.setShader(prevShader);
        this.setColor(prevColor);
    }

    @Override
    public void dispose() {
        // Frees the font's own resources and then the shader this class created.
        super.dispose();
        sdfShader.dispose();
    }
}
