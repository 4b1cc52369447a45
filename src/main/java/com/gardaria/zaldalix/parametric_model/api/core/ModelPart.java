package com.gardaria.zaldalix.parametric_model.api.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A part of a model drawn with one material: "Inherited" (the facade's own), "Vitre" (the glass
 * finish) or the key of another material.
 */
public class ModelPart {
	private final String name;
	private final String materialRef;
	private final List<Mesh> meshes = new ArrayList<>();

	public ModelPart(String name, String materialRef) {
		this.name = name;
		this.materialRef = materialRef == null ? "Inherited" : materialRef;
	}

	public String getName() {
		return name;
	}

	public String getMaterialRef() {
		return materialRef;
	}

	public List<Mesh> getMeshes() {
		return meshes;
	}

	ModelPart cpy() {
		ModelPart copy = new ModelPart(name, materialRef);
		meshes.forEach(mesh -> copy.meshes.add(mesh.cpy()));
		return copy;
	}
}
