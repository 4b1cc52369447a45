package melrorio.object3d;

import com.badlogic.gdx.graphics.g3d.Model;

/**
 * A libGDX model with its metadata (null for the models built in place, such as walls).
 */
public class ObjectModel {
	private final Model model;
	private final ModelInfo info;

	public ObjectModel(Model model, ModelInfo info) {
		this.model = model;
		this.info = info;
	}

	public Model getModel() {
		return model;
	}

	public ModelInfo getInfo() {
		return info;
	}
}
