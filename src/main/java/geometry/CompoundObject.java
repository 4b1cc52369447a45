package geometry;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

/**
 * The surface of a floor, wall or area: an outer border and an optional hole (extrusion), in the
 * frame given by the world transform.
 */
public class CompoundObject {
	private CompoundShape border;
	private CompoundShape extrusion;
	private Matrix4 worldTransform = new Matrix4();

	public CompoundShape getBorder() {
		return border;
	}

	public void setBorder(CompoundShape border) {
		this.border = border;
	}

	public CompoundShape getExtrusion() {
		return extrusion;
	}

	public void setExtrusion(CompoundShape extrusion) {
		this.extrusion = extrusion;
	}

	public boolean hasHole() {
		return extrusion != null && !extrusion.getNodes().isEmpty();
	}

	/** The hole outline, empty without a hole. */
	public ArrayList<Vector2> getExtrusionVertices() {
		return hasHole() ? extrusion.getVertices() : new ArrayList<>();
	}

	public Matrix4 getWorldTransform() {
		return worldTransform;
	}

	public void setWorldTransform(Matrix4 worldTransform) {
		this.worldTransform = worldTransform;
	}
}
