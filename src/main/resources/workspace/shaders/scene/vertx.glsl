// Scene shader (melrorio.shaders.SceneShader): world-space position, normal and texture
// coordinates for the fragment shader.
attribute vec3 a_position;
attribute vec3 a_normal;
attribute vec2 a_texCoord0;

uniform mat4 vp;
uniform mat4 model;
uniform mat3 normal;

varying vec3 v_position;
varying vec3 v_normal;
varying vec2 v_texCoord;

void main() {
	vec4 world = model * vec4(a_position, 1.0);
	v_position = world.xyz;
	// Zero for meshes without normals; the fragment shader then lights the face as seen.
	v_normal = normal * a_normal;
	v_texCoord = a_texCoord0;
	gl_Position = vp * world;
}
