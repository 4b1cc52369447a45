package dressing.model;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Vector3d;

/**
 * Transform of a solid in vecmath types: an offset and a rotation, both none at first. Doors are
 * handled by {@link Piece2DVecmathTransformManager}; here opening does nothing.
 */
public class VecmathTransformManager implements TransformManager<Vector3d, AxisAngle4d> {

	protected Solide3D owner;
	protected Vector3d deviate = new Vector3d(0, 0, 0);
	protected AxisAngle4d rotation = new AxisAngle4d();

	public VecmathTransformManager(Solide3D owner) {
		this.owner = owner;
	}

	@Override
	public Vector3d getDeviate() {
		return deviate;
	}

	@Override
	public void openFacade(boolean open) {
	}
}
