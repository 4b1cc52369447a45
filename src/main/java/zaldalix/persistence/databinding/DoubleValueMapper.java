/*
 * Parses the trimmed text; non-numeric text throws NumberFormatException.
 */
package zaldalix.persistence.databinding;

public class DoubleValueMapper implements CustomValueMapper<Double> {

	@Override
	public Double read(String serialized, Class type) {
		return Double.valueOf(serialized.trim());
	}
}
