/*
 * Writes a scene as a folder of OBJ models plus a scene.json that lists, for each distinct model,
 * its OBJ path and the world transform of every instance. exportScene first calls groupByModel,
 * which fills the per-model instance lists and records models that already name an OBJ file. It
 * then exports the remaining models, builds the JSON and reports progress on the SWT UI thread.
 * The process methods collect distinct meshes and materials from a model's node tree.
 */
package zaldalix.graphics;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.math.Matrix4;

import dressing.io.IOUtilities;
import dressing.ui.ProgressBarMonitor;

import melrorio.assets.ModelExporter;
import melrorio.fabs3d.WoodCovering;
import melrorio.object3d.ModelInfo;
import melrorio.object3d.Object3D;
import melrorio.object3d.WorldObject;
import melrorio.shaders.PbrMaterial;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class InstancedSceneExporter {
	private List<Object3D> sceneObjects;
	private ArrayList<Mesh> meshes = new ArrayList<>();
	private ArrayList<PbrMaterial> materials = new ArrayList<>();
	/**
	 * Keyed by model; each list holds one world transform per scene object using that model, in
	 * scene order.
	 */
	private HashMap<Model, List<Matrix4>> instances = new HashMap<>();
	private HashMap<Model, String> modelsPath = new HashMap<>();
	/**
	 * Models whose world object names an existing OBJ file through the path_to_HP property; these
	 * are referenced rather than exported.
	 */
	private HashMap<Model, String> dotObjModels = new HashMap<>();

	public String exportScene(List<Object3D> objects, String folder) {

		this.sceneObjects = objects;
		this.groupByModel();

		Path rootFolder = Paths.get(folder);
		File file;
		if ((file = rootFolder.toFile()).exists()) {
			// The target folder is wiped first, so anything already in it is lost; this also
			// ensures scene.json is absent when createFile runs.
			IOUtilities.deleteFolder(file);
		}
		final String mapsFolder = "maps";
		try {
			Files.createDirectories(rootFolder);
			Files.createDirectories(rootFolder.resolve(mapsFolder));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// syncExec runs the block on the UI thread and waits, so the progress total is set before
		// any model is exported.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				ProgressBarMonitor.setTasks(instances.keySet().size());
			}
		});
		int i = 0;
		ModelExporter exporter = new ModelExporter();
		for (Model model : instances.keySet()) {
			// The counter advances for every model, including those skipped below, so names can
			// have gaps: if the second of three models has an OBJ path, the files are object0.obj
			// and object2.obj.
			String modelName = "object" + (i++);

			String path = dotObjModels.get(model);
			if (path == null) {
				exporter.exportModel(model, rootFolder.toString(), modelName, mapsFolder);
				// This path assumes the exporter writes modelName.obj directly under the root
				// folder.
				path = rootFolder.resolve(modelName + ".obj").toString();
			}
			modelsPath.put(model, path);
		}

		JSONArray jsonArray = new JSONArray();
		for (Model model : instances.keySet()) {
			String path = modelsPath.get(model);
			// Each matrix becomes one string of 16 comma-separated numbers.
			List<String> transforms = instances.get(model).stream().map(mat4 -> serializeTransform(mat4)).toList();
			JSONObject modelEntry = new JSONObject();
			modelEntry.put("model", path);
			modelEntry.put("instances", transforms);
			jsonArray.add(modelEntry);
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					ProgressBarMonitor.advance(1);
				}
			});
		}

		Path output = rootFolder.resolve("scene.json");
		try {
			Files.createFile(output);
			Files.writeString(output, jsonArray.toString());
			return output.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, releasing what the exporter still holds.
			exporter.clearRessources();
			exporter =null;
		}
		return null;
	}

	private void groupByModel() {
		if (sceneObjects == null)
			return;
		instances.clear();
		sceneObjects.forEach((obj) -> {
			// group by model

			List<Matrix4> bucket = instances.get(obj.model);
			if (bucket == null) {
				bucket = new ArrayList<>();
				instances.put(obj.model, bucket);
			}

			Node node = obj.nodes.get(0);

			// cpy leaves the object's own transform unchanged; only the first node's global
			// transform is combined into the instance transform.
			Matrix4 transform = obj.transform.cpy().mul(node.globalTransform);

			bucket.add(transform);

			WorldObject worldObject = obj.getWorldObject();
			if (worldObject != null && worldObject.getType() == WorldObject.ObjectType.MODELED) {
				// The return ends only this object's lambda call, like continue: wood coverings
				// keep their instance transform but get no OBJ path here.
				if (worldObject instanceof WoodCovering)
					return;
				ModelInfo info = obj.getWorldObject().getModel().getInfo();
				String path = (String) info.getProperties().get("path_to_HP");
				dotObjModels.put(obj.model, path);
			}

		});
	}

	void processModel(Model model) {
		model.nodes.forEach((node) -> {
			processNode(node);
		});
	}

	void processNode(Node node) {
		node.parts.forEach((part) -> {
			processNodePart(part);
		});
	}

	void processNodePart(NodePart part) {

		Mesh mesh = part.meshPart.mesh;
		if (!meshes.contains(mesh)) {
			meshes.add(mesh);
		}

		// The cast expects every node part to carry a PbrMaterial; contains uses equals, so equal
		// meshes or materials are stored once.
		PbrMaterial material = (PbrMaterial) part.material;
		if (!materials.contains(material)) {
			materials.add(material);
		}
	}

	/**
	 * Joins the 16 values in the order getValues returns them with comma and space, then drops the
	 * last two characters; an identity matrix gives "1.0, 0.0, 0.0, 0.0, 0.0, 1.0, ..." ending in
	 * "1.0".
	 */
	public static String serializeTransform(Matrix4 matrix) {
		String serialized = "";
		for (int j = 0; j < 16; j++) {
			serialized += String.valueOf(matrix.getValues()[j]) + ", ";
		}
		return serialized.substring(0, serialized.length() - 2);
	}
}
