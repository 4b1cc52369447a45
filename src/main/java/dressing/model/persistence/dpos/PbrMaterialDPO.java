package dressing.model.persistence.dpos;

import com.badlogic.gdx.graphics.Color;

import melrorio.shaders.PbrMaterial;

/**
 * Persisted form of a scene material: its name, its albedo image or colour and its opacity. get()
 * gives a new material of that look, to be prepared on the libGDX thread.
 */
public class PbrMaterialDPO implements DPO<PbrMaterial> {

	private static final long serialVersionUID = 1L;

	private String name;
	private String albedoPath;
	private Color albedo;
	private float opacity;

	public PbrMaterialDPO() {
	}

	@Override
	public DPO<PbrMaterial> from(PbrMaterial element) {
		PbrMaterialDPO dpo = new PbrMaterialDPO();
		dpo.name = element.getName();
		dpo.albedoPath = element.getAlbedoPath();
		dpo.albedo = element.getAlbedo().cpy();
		dpo.opacity = element.getOpacity();
		return dpo;
	}

	@Override
	public PbrMaterial get() {
		PbrMaterial material = new PbrMaterial(name);
		material.setAlbedoPath(albedoPath);
		material.setAlbedo(albedo);
		material.setOpacity(opacity);
		return material;
	}
}
