// Scene shader (melrorio.shaders.SceneShader): albedo from the map (sRGB) or the material colour,
// lit by the directional and point lights (RGB intensities), then exposed and gamma corrected.
#ifdef GL_ES
precision mediump float;
#endif

#define MAX_LIGHTS 4

struct Material {
	vec3 albedo;
	float opacity;
};

struct DirectionalLight {
	vec3 intensity;
	vec3 direction;
};

struct PointLight {
	vec3 intensity;
	vec3 position;
};

uniform Material material;
uniform sampler2D albedoMap;
uniform float hasAlbedoMap;
uniform vec3 camera_position;
uniform float gamma;
uniform float exposure;
uniform DirectionalLight directional_lights[MAX_LIGHTS];
uniform PointLight point_lights[MAX_LIGHTS];

varying vec3 v_position;
varying vec3 v_normal;
varying vec2 v_texCoord;

// Diffuse and a soft highlight of one light coming from direction l.
vec3 shade(vec3 albedo, vec3 n, vec3 v, vec3 l, vec3 radiance) {
	vec3 h = normalize(l + v);
	float diffuse = max(dot(n, l), 0.0);
	float specular = 0.2 * pow(max(dot(n, h), 0.0), 32.0);
	return (albedo * diffuse + specular) * radiance;
}

void main() {
	vec3 albedo = hasAlbedoMap > 0.5 ? pow(texture2D(albedoMap, v_texCoord).rgb, vec3(gamma)) : material.albedo;
	vec3 v = normalize(camera_position - v_position);
	vec3 n = dot(v_normal, v_normal) > 0.0 ? normalize(v_normal) : v;
	vec3 color = 0.05 * albedo;
	for (int i = 0; i < MAX_LIGHTS; i++) {
		// Lights never set have no intensity and are skipped.
		if (dot(directional_lights[i].intensity, directional_lights[i].intensity) > 0.0)
			color += shade(albedo, n, v, normalize(-directional_lights[i].direction), directional_lights[i].intensity);
		if (dot(point_lights[i].intensity, point_lights[i].intensity) > 0.0) {
			vec3 toLight = point_lights[i].position - v_position;
			color += shade(albedo, n, v, normalize(toLight), point_lights[i].intensity / max(dot(toLight, toLight), 0.0001));
		}
	}
	color = vec3(1.0) - exp(-color * exposure);
	gl_FragColor = vec4(pow(color, vec3(1.0 / gamma)), material.opacity);
}
