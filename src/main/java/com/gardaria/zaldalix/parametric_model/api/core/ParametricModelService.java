/*
 * Reads the model catalogue from the classpath once, in the constructor, turning each JSON entry
 * into a ParametricModel with its parameters, placement expressions, parts and meshes; getAll and
 * findModelById then serve that one list. A failure while reading is printed, and the models added
 * before it stay.
 */
package com.gardaria.zaldalix.parametric_model.api.core;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * The facade models shipped with the program (parametric_models/facades.json), registered as the
 * OSGi service IParametricModelService by OSGI-INF/parametricModelService.xml.
 */
public class ParametricModelService implements IParametricModelService {
	private static final String MODELS = "/parametric_models/facades.json";

	private final List<ParametricModel> models = new ArrayList<>();

	public ParametricModelService() {
		// A missing resource or malformed JSON ends in the catch below, not in a thrown
		// constructor.
		try (Reader reader = new InputStreamReader(getClass().getResourceAsStream(MODELS), StandardCharsets.UTF_8)) {
			for (Object entry : (JSONArray) new JSONParser().parse(reader))
				models.add(readModel((JSONObject) entry));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<ParametricModel> getAll() {
		// The view is read-only, but its models are the shared catalogue instances;
		// ParametricModel.cpy gives one with its own parameters.
		return Collections.unmodifiableList(models);
	}

	@Override
	public Optional<ParametricModel> findModelById(String id) {
		// Empty when no id matches; when ids repeat, the first entry in file order wins.
		return models.stream().filter(model -> model.getId().equals(id)).findFirst();
	}

	private static ParametricModel readModel(JSONObject json) {
		// Only a JSON true makes the model knobbed; a missing or other value gives false.
		ParametricModel model = new ParametricModel((String) json.get("id"), (String) json.get("name"),
				Boolean.TRUE.equals(json.get("knobbed")));
		JSONObject parameters = (JSONObject) json.get("parameters");
		if (parameters != null)
			parameters.forEach((key, value) -> model.getParameters().put((String) key, ((Number) value).floatValue()));
		// Without "translation" the default placement stays; with it, "scale" and "rotation" are
		// read as well.
		if (json.containsKey("translation"))
			model.setPlacement(texts(json.get("translation")), texts(json.get("scale")), texts(json.get("rotation")));
		for (Object partEntry : (JSONArray) json.get("parts")) {
			JSONObject partJson = (JSONObject) partEntry;
			ModelPart part = new ModelPart((String) partJson.get("name"), (String) partJson.get("materialRef"));
			for (Object meshEntry : (JSONArray) partJson.get("meshes")) {
				JSONObject meshJson = (JSONObject) meshEntry;
				// Any other type, or none, gives a DeepPolyMesh, which becomes annular when a
				// "hole" array is present.
				if ("QUADS".equals(meshJson.get("type"))) {
					JSONArray indices = (JSONArray) meshJson.get("indices");
					short[] values = new short[indices.size()];
					for (int i = 0; i < values.length; i++)
						values[i] = ((Number) indices.get(i)).shortValue();
					part.getMeshes().add(new IndexedMesh(texts(meshJson.get("vertices")), values));
				} else {
					part.getMeshes().add(new DeepPolyMesh(texts(meshJson.get("vertices")),
							meshJson.containsKey("hole") ? texts(meshJson.get("hole")) : null,
							String.valueOf(meshJson.get("depth"))));
				}
			}
			model.getParts().add(part);
		}
		return model;
	}

	private static String[] texts(Object array) {
		JSONArray values = (JSONArray) array;
		String[] texts = new String[values.size()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = String.valueOf(values.get(i));
		return texts;
	}
}
