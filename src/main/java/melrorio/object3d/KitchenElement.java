package melrorio.object3d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.gardaria.zaldalix.parametric_model.api.core.ParametricModel;

import dressing.mathutils.Vector4;
import dressing.model.DesignObject3D;
import dressing.model.Piece2D;
import dressing.model.ProjectManager;
import dressing.model.persistence.dpos.KitchenElementDPO;
import dressing.model.persistence.mappers.Persistable;
import dressing.model.types.PoigneeType;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import utils.EmfUtils;

/**
 * A cabinet placed in the room: its built design, a handle per facade (by the facade's name), the
 * gola profile of an element without handles, and the parametric model chosen for each facade
 * (by the facade's ID).
 */
@Persistable(persistableForm = KitchenElementDPO.class)
public class KitchenElement extends WorldObject {
	private static final int IMAGE_SIZE = 256;

	protected transient DesignObject3D designObject;
	protected HashMap<String, DoorHandle> doorHandles = new HashMap<>();
	protected Profile profile;
	protected HashMap<UUID, ParametricModel> facadeModels = new HashMap<>();

	public KitchenElement(DesignObject3D designObject) {
		this.designObject = designObject;
		type = ObjectType.DESIGN;
		name = designObject.getName();
		takeDesign();
	}

	/** The size, the handles of the facades and the gola profile of the design as built. */
	private void takeDesign() {
		realWorldDimension = new Vector4((float) designObject.getLongeurext(), (float) designObject.getHauteurext(),
				(float) designObject.getProfondeurext(), 0).scl(0.001f);
		for (Piece2D piece : designObject.getListPieces())
			if (piece.getPiecetype().isFacade())
				doorHandles.putIfAbsent(piece.getName(), new DoorHandle());
		profile = null;
		if (EmfUtils.getPoigneeType(designObject) == PoigneeType.SANS_POIGNEE) {
			profile = new Profile();
			profile.getDimension().set(1f, 0.04f, 0.02f);
		}
	}

	/**
	 * After its design was built again: the element takes its new size, standing where it stood,
	 * its handles go where the default rules put them, and its model is made again.
	 */
	public void designRebuilt() {
		float bottom = realWorldPosition.y - realWorldDimension.y / 2;
		takeDesign();
		realWorldPosition.y = bottom + realWorldDimension.y / 2;
		DefaultHandlePositioner.getPositioner().calculateRelativeProperties(this);
		requireRefrech = true;
	}

	public DesignObject3D getDesignObject() {
		return designObject;
	}

	/** The handle of the facade of that name, or null. */
	public DoorHandle getDoorHandle(String facadeName) {
		return doorHandles.get(facadeName);
	}

	@Override
	public KitchenElementDPO toDPO() {
		return (KitchenElementDPO) new KitchenElementDPO().from(this);
	}

	/** The handles by facade name. */
	public HashMap<String, DoorHandle> getDoorHandles() {
		return doorHandles;
	}

	/** The gola profile, for an element without handles; else null. */
	public Profile getProfile() {
		return profile;
	}

	/** The model of the facade of that ID, or null when the facade is a plain board. */
	public ParametricModel getFacadeModel(UUID facadeId) {
		return facadeModels.get(facadeId);
	}

	/** The models chosen for the facades, by facade ID. */
	public HashMap<UUID, ParametricModel> getFacadeModels() {
		return facadeModels;
	}

	public void addFacadeConfiguration(UUID facadeId, ParametricModel model) {
		facadeModels.put(facadeId, model);
		requireRefrech = true;
	}

	/** The label image of the element, in the reporting folder of the current project. */
	public File getLabelImage() {
		String folder = ProjectManager.getManager().getCurrentProject().getProjectDirectory();
		return new File(folder + File.separator + "reporting", "element_"
				+ (designObject.getID() != null ? designObject.getID() : name) + ".png");
	}

	/**
	 * Draws the front of the element's model on white and writes it as its label image. Runs on
	 * the libGDX thread.
	 */
	public void generateImages() {
		writeImage(getLabelImage());
	}

	/** Draws the front of the element's model on white into that PNG file; on the libGDX thread. */
	public void writeImage(File file) {
		if (model == null || model.getModel() == null)
			return;
		ModelInstance instance = new ModelInstance(model.getModel());
		BoundingBox bounds = instance.calculateBoundingBox(new BoundingBox());
		Vector3 center = bounds.getCenter(new Vector3());
		float extent = 1.1f * Math.max(bounds.getWidth(), bounds.getHeight());
		OrthographicCamera camera = new OrthographicCamera(extent, extent);
		camera.position.set(center.x, center.y, bounds.max.z + 1f);
		camera.direction.set(0, 0, -1);
		camera.near = 0.1f;
		camera.far = bounds.getDepth() + 2f;
		camera.update();
		Environment environment = new Environment();
		environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.5f, 0.5f, 0.5f, 1f));
		environment.add(new com.badlogic.gdx.graphics.g3d.environment.DirectionalLight().set(0.6f, 0.6f, 0.6f,
				-0.3f, -0.5f, -1f));
		FrameBuffer frame = new FrameBuffer(Pixmap.Format.RGBA8888, IMAGE_SIZE, IMAGE_SIZE, true);
		ModelBatch batch = new ModelBatch();
		frame.begin();
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		batch.begin(camera);
		batch.render(instance, environment);
		batch.end();
		byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, IMAGE_SIZE, IMAGE_SIZE, true);
		frame.end();
		Pixmap image = new Pixmap(IMAGE_SIZE, IMAGE_SIZE, Pixmap.Format.RGBA8888);
		BufferUtils.copy(pixels, 0, image.getPixels(), pixels.length);
		file.getParentFile().mkdirs();
		PixmapIO.writePNG(Gdx.files.absolute(file.getAbsolutePath()), image);
		image.dispose();
		batch.dispose();
		frame.dispose();
	}
}
