package com.gardaria.zaldalix.parametric_model.api.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * A parametric facade model: its parts, the parameters the user may edit and its placement
 * (translation, scale, and rotation axis with an angle in degrees), all given as expressions of
 * the facade's dimensions "l", "h", "d" (metres) and of the parameters. Two models are equal when
 * they have the same id, so a configured copy equals its catalogue entry.
 */
public class ParametricModel {
	private final String id;
	private final String name;
	private final boolean knobbed;
	private final LinkedHashMap<String, Float> parameters = new LinkedHashMap<>();
	private final List<ModelPart> parts = new ArrayList<>();
	private String[] translationExpressions = { "0", "0", "0" };
	private String[] scaleExpressions = { "1", "1", "1" };
	private String[] rotationExpressions = { "0", "0", "1", "0" };
	private float[] translation = new float[3];
	private float[] scale = { 1, 1, 1 };
	private float[] rotation = { 0, 0, 1, 0 };

	public ParametricModel(String id, String name, boolean knobbed) {
		this.id = id;
		this.name = name;
		this.knobbed = knobbed;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** Whether the facade keeps its handle with this model. */
	public boolean isKnobbed() {
		return knobbed;
	}

	/** The editable parameters by name, in their order of declaration. */
	public LinkedHashMap<String, Float> getParameters() {
		return parameters;
	}

	public List<ModelPart> getParts() {
		return parts;
	}

	public void setPlacement(String[] translation, String[] scale, String[] rotation) {
		translationExpressions = translation;
		scaleExpressions = scale;
		rotationExpressions = rotation;
	}

	public float[] getTranslation() {
		return translation;
	}

	public float[] getScale() {
		return scale;
	}

	/** Axis x, y, z, then the angle in degrees. */
	public float[] getRotation() {
		return rotation;
	}

	void compile(ParametricModelCompiler compiler) {
		translation = compiler.evaluate(translationExpressions);
		scale = compiler.evaluate(scaleExpressions);
		rotation = compiler.evaluate(rotationExpressions);
		for (ModelPart part : parts)
			for (Mesh mesh : part.getMeshes())
				mesh.compile(compiler);
	}

	/** A copy with its own parameters, to configure one facade. */
	public ParametricModel cpy() {
		ParametricModel copy = new ParametricModel(id, name, knobbed);
		copy.parameters.putAll(parameters);
		parts.forEach(part -> copy.parts.add(part.cpy()));
		copy.setPlacement(translationExpressions, scaleExpressions, rotationExpressions);
		return copy;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ParametricModel && Objects.equals(id, ((ParametricModel) other).id);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}

	@Override
	public String toString() {
		return name;
	}
}
