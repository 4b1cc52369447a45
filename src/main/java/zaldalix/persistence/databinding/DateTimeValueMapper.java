/*
 * Parses the trimmed text as an ISO-8601 local date-time; other text throws
 * DateTimeParseException.
 */
package zaldalix.persistence.databinding;

import java.time.LocalDateTime;

public class DateTimeValueMapper implements CustomValueMapper<LocalDateTime> {

	@Override
	public LocalDateTime read(String serialized, Class type) {
		return LocalDateTime.parse(serialized.trim());
	}
}
