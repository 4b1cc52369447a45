/*
 * Parses the trimmed text as a hyphenated UUID; malformed text throws IllegalArgumentException.
 */
package zaldalix.persistence.databinding;

import java.util.UUID;

public class UUIDValueMapper implements CustomValueMapper<UUID> {

	@Override
	public UUID read(String serialized, Class type) {
		return UUID.fromString(serialized.trim());
	}
}
