package melrorio.object3d;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The identity and metadata of a library model; "path_to_HP" holds the file of its detailed OBJ.
 */
public class ModelInfo {
	private final UUID uuid;
	private final Map<String, Object> properties = new HashMap<>();

	public ModelInfo(UUID uuid) {
		this.uuid = uuid;
	}

	public UUID getUuid() {
		return uuid;
	}

	public Map<String, Object> getProperties() {
		return properties;
	}
}
