package melrorio.object3d;

import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;

import melrorio.assets.AssetsTextures;

import java.io.Serializable;

/**
 * The handle of one facade: its size in metres, its slot on the facade (x and y, each -1, 0 or 1
 * from the facade's centre towards an edge), its turn about the facade's normal in degrees, and
 * its model.
 */
public class DoorHandle implements Serializable {
	private static final long serialVersionUID = 1L;

	protected Vector3 dimension = new Vector3(0.128f, 0.012f, 0.03f);
	protected int[] relativePosition = new int[2];
	protected int rotation;
	protected transient Model model;

	public DoorHandle() {
	}

	/** Builds the model of the handle: a bar of its size in aluminium, centred. GL thread. */
	public void createModel() {
		model = new ModelBuilder().createBox(dimension.x, dimension.y, dimension.z,
				AssetsTextures.getInstance().getMaterial("Aluminuim"),
				Usage.Position | Usage.Normal | Usage.TextureCoordinates);
	}

	public Model getModel() {
		return model;
	}

	public Vector3 getDimension() {
		return dimension;
	}

	public void setDimension(Vector3 dimension) {
		this.dimension.set(dimension);
		model = null;
	}

	public int[] getRelativePosition() {
		return relativePosition;
	}

	public void setRelativePosition(int x, int y) {
		relativePosition = new int[] { x, y };
	}

	public int getRotation() {
		return rotation;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}
}
