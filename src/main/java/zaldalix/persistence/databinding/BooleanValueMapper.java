/*
 * Trims the text; only "true", in any case, reads as true.
 */
package zaldalix.persistence.databinding;

public class BooleanValueMapper implements CustomValueMapper<Boolean> {

	@Override
	public Boolean read(String serialized, Class type) {
		return Boolean.valueOf(serialized.trim());
	}
}
