package melrorio.object3d;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

/**
 * The 3D instance of a world object. Its transform puts the centre of the model's bounds at the
 * object's position, scaled from the size of a catalogue model's mesh, or for the models built at
 * the object's size, as that size changed since the instance was made.
 */
public class Object3D extends ModelInstance {
	private final WorldObject worldObject;
	private final Vector3 modelCenter = new Vector3();
	private final Vector3 baseDimension;
	private final BoundingBox effectiveBoundingBox = new BoundingBox();

	public Object3D(WorldObject owner) {
		super(owner.getModel().getModel());
		worldObject = owner;
		BoundingBox bounds = calculateBoundingBox(new BoundingBox());
		bounds.getCenter(modelCenter);
		baseDimension = owner instanceof ModeledObject ? bounds.getDimensions(new Vector3())
				: owner.getRealWorldDimension().xyz();
		calculateProperties();
	}

	/** Takes the position and size of the object into the transform. */
	public void calculateProperties() {
		Vector3 size = worldObject.getRealWorldDimension().xyz();
		transform.setToTranslation(worldObject.getRealWorldPosition())
				.scale(ratio(size.x, baseDimension.x), ratio(size.y, baseDimension.y), ratio(size.z, baseDimension.z))
				.translate(-modelCenter.x, -modelCenter.y, -modelCenter.z);
	}

	private static float ratio(float size, float base) {
		return size > 0 && base > 0 ? size / base : 1f;
	}

	/** Keeps the bounds of the instance in the world, for picking. */
	public void calculateEffectiveBoundingBox() {
		calculateBoundingBox(effectiveBoundingBox).mul(transform);
	}

	public BoundingBox getEffectiveBoundingBox() {
		return effectiveBoundingBox;
	}

	public WorldObject getWorldObject() {
		return worldObject;
	}
}
