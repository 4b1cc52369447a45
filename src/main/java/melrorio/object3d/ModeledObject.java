package melrorio.object3d;

import dressing.model.persistence.dpos.ModeledObjectDPO;
import dressing.model.persistence.mappers.Persistable;

import java.util.Properties;
import java.util.UUID;

/**
 * A catalogue 3D model placed in the room (an appliance, a sink...), described by its properties:
 * "category", "class", "preview" (an image path) or "front-texture". Its model is the library's
 * ObjectModel of the same UUID.
 */
@Persistable(persistableForm = ModeledObjectDPO.class)
public class ModeledObject extends WorldObject implements Cloneable {
	protected UUID uuid;

	public ModeledObject(UUID uuid, String name) {
		this.uuid = uuid;
		this.name = name;
		type = ObjectType.MODELED;
	}

	public UUID getUuid() {
		return uuid;
	}

	@Override
	public ModeledObjectDPO toDPO() {
		return (ModeledObjectDPO) new ModeledObjectDPO().from(this);
	}

	/** A copy that may be placed and changed without touching the catalogue entry. */
	@Override
	public ModeledObject clone() {
		try {
			ModeledObject copy = (ModeledObject) super.clone();
			copy.properties = (Properties) properties.clone();
			copy.realWorldPosition = realWorldPosition.cpy();
			copy.realWorldDimension = realWorldDimension.cpy();
			copy.changeSupport = null;
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
