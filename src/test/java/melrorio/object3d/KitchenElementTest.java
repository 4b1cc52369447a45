/*
 * Checks a kitchen element made from the two-door test cabinet, end to end. It covers the model's
 * node tree and centred position, a render through the scene shader sampled at the door and the
 * handle, and export to OBJ and MTL files and to an instanced scene description. It also covers
 * the written label image and the bounding box of a resized catalogue model. Every test opens the
 * scene window first and disposes its shell in a finally block, so a failed assertion still closes
 * it.
 */
package melrorio.object3d;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.swt.widgets.Shell;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.ScreenUtils;

import dressing.model.types.PieceType;
import dressing.ui.parts.SceneWindow;
import dressing.workers.ImageLabelGenerator;
import melrorio.assets.WaveFrontObjectExporter;
import melrorio.scenes.Scene;
import melrorio.shaders.DirectionalLight;
import melrorio.shaders.Light;
import melrorio.shaders.PbrMaterial;
import melrorio.shaders.SceneShader;
import zaldalix.graphics.InstancedSceneExporter;

class KitchenElementTest {

	/**
	 * Built through the world object factory from a 720 mm cabinet with a left and a right door,
	 * the layout that the expected node counts and sample points rely on.
	 */
	private static KitchenElement element() throws Exception {
		return (KitchenElement) WorldObjectFactory.getFactory().createObjectFromDefinition(
				Cabinets.cabinet("Caisson bas", "AVEC_POIGNEE", 720, PieceType.PORTE_GAUCHE, PieceType.PORTE_DROITE));
	}

	@Test
	void aBuiltCabinetBecomesAnElementWithOneNodePerBoardDrawnLitWithItsHandles() throws Exception {
		Shell shell = SceneWindow.open();
		try {
			KitchenElement element = element();
			Model model = element.getModel().getModel();
			assertEquals("root", model.nodes.first().id);
			// Six carcass boards plus two doors give the eight children under the root node, and
			// the sketch built from the same element has the same count.
			assertEquals(8, model.nodes.first().getChildCount());
			assertEquals(8, DesignModelFactory.getFactory().createSketchFromVertices(element).nodes.first().getChildCount());
			// centred on the element's position, which the factory took from the design
			assertEquals(new Vector3(0.3f, 0.36f, 0.289f), element.getRealWorldPosition());

			SceneShader shader = new SceneShader();
			shader.init();
			ArrayList<Light> lights = new ArrayList<>();
			DirectionalLight light = new DirectionalLight();
			light.setDirection(new Vector3(0, -1, -1));
			light.setIntensity(new Vector3(0.5f, 0.5f, 0.5f));
			lights.add(light);
			shader.setLights(lights);
			// Every renderable is drawn with the one SceneShader set up above with a single
			// directional light, so the sampled colours come from that shader's lighting.
			ModelBatch batch = new ModelBatch(new DefaultShaderProvider() {
				@Override
				protected Shader createShader(Renderable renderable) {
					return shader;
				}
			});
			Object3D instance = new Object3D(element);
			PerspectiveCamera camera = new PerspectiveCamera();
			camera.fieldOfView = 50;
			// The camera stands 2 m in front of the cabinet's centre (0.3, 0.36) and looks down
			// -z, the libGDX default direction, at the front face at z 0.578.
			camera.position.set(0.3f, 0.36f, 2f);
			List<byte[]> pixels = new ArrayList<>();
			Scene.game.setScreen(new ScreenAdapter() {
				@Override
				public void render(float delta) {
					camera.viewportWidth = Gdx.graphics.getWidth();
					camera.viewportHeight = Gdx.graphics.getHeight();
					camera.update();
					Gdx.gl.glClearColor(0, 0, 0, 1);
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
					batch.begin(camera);
					batch.render(instance);
					batch.end();
					// project returns window coordinates with the origin at the bottom left, which
					// matches what getFrameBufferPixels reads. The first point lies on the left
					// door just before its face; the second lies on its handle, whose centre the
					// positioner puts at x 0.273 and z 0.593.
					Vector3 door = camera.project(new Vector3(0.15f, 0.15f, 0.58f));
					Vector3 handle = camera.project(new Vector3(0.274f, 0.62f, 0.59f));
					pixels.add(ScreenUtils.getFrameBufferPixels((int) door.x, (int) door.y, 1, 1, false));
					pixels.add(ScreenUtils.getFrameBufferPixels((int) handle.x, (int) handle.y, 1, 1, false));
				}
			});
			// Each frame adds two samples, so this waits for three frames, and only the third
			// frame's pair is checked.
			SceneWindow.runUntil(() -> pixels.size() > 5);
			byte[] door = pixels.get(4), handle = pixels.get(5);
			// the oak-coloured door, lit from the front: red above blue; the aluminium handle: grey
			assertTrue((door[0] & 0xFF) > 150 && (door[0] & 0xFF) > (door[2] & 0xFF) + 20, "door " + (door[0] & 0xFF) + " " + (door[2] & 0xFF));
			assertTrue(Math.abs((handle[0] & 0xFF) - (handle[2] & 0xFF)) < 20);
		} finally {
			shell.dispose();
		}
	}

	@Test
	void theElementExportsAsAnObjFileAndInItsSceneAndItsLabelImageIsWritten() throws Exception {
		Shell shell = SceneWindow.open();
		try {
			KitchenElement element = element();
			// The exporter writes caisson.obj and model.mtl into this fresh temporary folder.
			File folder = Files.createTempDirectory("export").toFile();
			WaveFrontObjectExporter exporter = new WaveFrontObjectExporter();
			exporter.setModel(element.getModel().getModel());
			exporter.exportModel(folder.getPath(), "caisson");
			List<String> obj = Files.readAllLines(new File(folder, "caisson.obj").toPath());
			List<String> mtl = Files.readAllLines(new File(folder, "model.mtl").toPath());
			// read back: the boards and the handles, from the back to the handles' front
			Vector3 min = new Vector3(1, 1, 1), max = new Vector3(-1, -1, -1);
			for (String line : obj.stream().filter(line -> line.startsWith("v ")).toList()) {
				// substring(1) drops the leading v so the three coordinates split cleanly on
				// whitespace.
				String[] xyz = line.substring(1).trim().split("\\s+");
				Vector3 v = new Vector3(Float.parseFloat(xyz[0]), Float.parseFloat(xyz[1]), Float.parseFloat(xyz[2]));
				min.set(Math.min(min.x, v.x), Math.min(min.y, v.y), Math.min(min.z, v.z));
				max.set(Math.max(max.x, v.x), Math.max(max.y, v.y), Math.max(max.z, v.z));
			}
			assertTrue(min.epsilonEquals(0, 0, 0, 1e-4f) && max.epsilonEquals(0.6f, 0.72f, 0.608f, 1e-4f), min + " " + max);
			// Every material that an OBJ group uses must be declared as newmtl in the MTL file.
			obj.stream().filter(line -> line.startsWith("usemtl ")).forEach(
					line -> assertTrue(mtl.contains("newmtl " + line.substring(7).trim()), line));

			// the scene: one file per model, with the transforms of its instances
			ModeledObject fridge = new ModeledObject(UUID.randomUUID(), "Frigo");
			fridge.setModel(new ObjectModel(new ModelBuilder().createBox(0.6f, 1.8f, 0.6f, new PbrMaterial("inox"),
					Usage.Position | Usage.Normal), new ModelInfo(fridge.getUuid())));
			// path_to_HP gives the fridge's model file, and the scene entry names this path
			// instead of a written file.
			fridge.getModel().getInfo().getProperties().put("path_to_HP", "library/frigo.obj");
			Object3D second = new Object3D(element);
			second.transform.setToTranslation(2, 0, 0);
			String scene = new InstancedSceneExporter().exportScene(
					List.of(new Object3D(element), second, new Object3D(fridge)), new File(folder, "scene").getPath());
			JSONArray models = (JSONArray) new JSONParser().parse(Files.readString(Path.of(scene)));
			// Instances sharing a model are grouped: the two element instances form one entry and
			// the fridge forms the other.
			assertEquals(2, models.size());
			for (Object entry : models) {
				JSONObject model = (JSONObject) entry;
				List<?> instances = (List<?>) model.get("instances");
				if (model.get("model").equals("library/frigo.obj")) {
					assertEquals(1, instances.size());
				} else {
					assertTrue(new File((String) model.get("model")).isFile());
					assertEquals(2, instances.size());
					// The 16 transform values start with 1.0 and end with 1.0, and the thirteenth
					// is the x translation of 2.0 set above, as column-major order places it.
					assertTrue(instances.get(1).toString().matches("1.0, (.+, ){11}2.0, .+, .+, 1.0"));
				}
			}

			// As an RGBA8888 int, -1 is opaque white, so any other colour at the centre shows that
			// the element was drawn.
			new ImageLabelGenerator(new ArrayList<>(List.of(element))).run();
			Pixmap label = new Pixmap(Gdx.files.absolute(element.getLabelImage().getPath()));
			assertNotEquals(-1, label.getPixel(128, 128), "the element is drawn over the white background");
		} finally {
			shell.dispose();
		}
	}

	@Test
	void aResizedCatalogueModelIsShownAtItsSizeByAnInstanceMadeAfter() {
		Shell shell = SceneWindow.open();
		try {
			ModeledObject fridge = new ModeledObject(UUID.randomUUID(), "Frigo");
			fridge.setModel(new ObjectModel(new ModelBuilder().createBox(0.6f, 1.8f, 0.6f, new PbrMaterial("inox"),
					Usage.Position | Usage.Normal), new ModelInfo(fridge.getUuid())));
			// The catalogue box is 0.6 x 1.8 x 0.6, but the element is resized to 1.8 x 0.9 x 0.6
			// and centred at (1, 0.45, 0.3). The instance's box must therefore span 0.1..1.9,
			// 0..0.9 and 0..0.6.
			fridge.setRealWorldDimension(new Vector3(1.8f, 0.9f, 0.6f));
			fridge.setRealWorldPosition(new Vector3(1, 0.45f, 0.3f));
			Object3D instance = new Object3D(fridge);
			instance.calculateEffectiveBoundingBox();
			BoundingBox box = instance.getEffectiveBoundingBox();
			assertTrue(box.min.epsilonEquals(0.1f, 0, 0, 1e-5f) && box.max.epsilonEquals(1.9f, 0.9f, 0.6f, 1e-5f), "" + box);
		} finally {
			shell.dispose();
		}
	}
}
