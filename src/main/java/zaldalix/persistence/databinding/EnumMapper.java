/*
 * The constant of type named by the trimmed text; unknown names throw.
 */
package zaldalix.persistence.databinding;

public class EnumMapper implements CustomValueMapper<Enum> {

	@Override
	public Enum read(String serialized, Class type) {
		return Enum.valueOf(type, serialized.trim());
	}
}
