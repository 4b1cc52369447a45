package zaldalix.persistence.databinding;

/**
 * Mapper for the types no other mapper takes: the text itself, or what a (String) constructor of
 * the type makes of it.
 */
public class NaiveValueMapper implements CustomValueMapper<Object> {

	private static NaiveValueMapper instance;

	public static NaiveValueMapper getInstance() {
		if (instance == null)
			instance = new NaiveValueMapper();
		return instance;
	}

	@Override
	public Object read(String serialized, Class type) {
		if (type == null || type.isAssignableFrom(String.class)) {
			return serialized;
		}
		try {
			return type.getConstructor(String.class).newInstance(serialized);
		} catch (ReflectiveOperationException e) {
			return serialized;
		}
	}
}
