/*
 * Parses the trimmed text as a decimal int; anything else throws NumberFormatException.
 */
package zaldalix.persistence.databinding;

public class IntegerValueMapper implements CustomValueMapper<Integer> {

	@Override
	public Integer read(String serialized, Class type) {
		return Integer.valueOf(serialized.trim());
	}
}
