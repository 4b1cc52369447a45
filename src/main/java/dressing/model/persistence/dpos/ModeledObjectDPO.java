package dressing.model.persistence.dpos;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import dressing.model.ModelProvider;

import melrorio.object3d.ModeledObject;

import java.util.UUID;

/**
 * Persisted form of a catalogue model placed in the room: the UUID of its catalogue entry and its
 * transform, a translation to its centre and a scale of its size (metres). get() needs the
 * catalogue loaded in ModelProvider; it gives null for a model the catalogue no longer has.
 */
public class ModeledObjectDPO implements DPO<ModeledObject> {

	private static final long serialVersionUID = 1L;

	private UUID uuid;
	private Matrix4 transform;

	public ModeledObjectDPO() {
	}

	@Override
	public DPO<ModeledObject> from(ModeledObject element) {
		ModeledObjectDPO dpo = new ModeledObjectDPO();
		dpo.uuid = element.getUuid();
		dpo.transform = new Matrix4().setToTranslationAndScaling(element.getRealWorldPosition(),
				element.getRealWorldDimension().xyz());
		return dpo;
	}

	@Override
	public ModeledObject get() {
		ModeledObject object = ModelProvider.getModeledObjectById(uuid);
		if (object != null) {
			object.setRealWorldPosition(transform.getTranslation(new Vector3()));
			object.setRealWorldDimension(transform.getScale(new Vector3()));
		}
		return object;
	}
}
