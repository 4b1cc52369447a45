/*
 * Parses the trimmed text; non-numeric text throws NumberFormatException.
 */
package zaldalix.persistence.databinding;

public class FloatValueMapper implements CustomValueMapper<Float> {

	@Override
	public Float read(String serialized, Class type) {
		return Float.valueOf(serialized.trim());
	}
}
