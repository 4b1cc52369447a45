package dressing.model.persistence.dpos;

import com.badlogic.gdx.math.Matrix4;

/**
 * Persisted form of a Matrix4: its 16 values, column-major as in Matrix4.val.
 */
public class Matrix4DPO implements DPO<Matrix4> {

	private static final long serialVersionUID = 1L;

	private float[] val;

	public Matrix4DPO() {
	}

	@Override
	public DPO<Matrix4> from(Matrix4 element) {
		Matrix4DPO dpo = new Matrix4DPO();
		dpo.val = element.val.clone();
		return dpo;
	}

	@Override
	public Matrix4 get() {
		return val == null ? new Matrix4() : new Matrix4(val);
	}
}
