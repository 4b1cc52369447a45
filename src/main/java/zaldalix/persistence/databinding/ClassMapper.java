/*
 * Loads the trimmed class name without initialising it; an unknown name prints a stack trace and
 * gives null.
 */
package zaldalix.persistence.databinding;

public class ClassMapper implements CustomValueMapper<Class> {

	@Override
	public Class read(String serialized, Class type) {
		try {
			return Class.forName(serialized.trim(), false, ClassMapper.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
