package zaldalix.runtime;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Finds annotated classes among the classes of the bundle's source packages, loaded by
 * ReflectionUtils on the first scan (none outside OSGi), and annotated fields of a class.
 */
public class AnnotationScanner {

	public static ArrayList<Class> findClassesWithAnnotations(Class<? extends Annotation> annotation,
			String... rootPackages) {
		ReflectionUtils.loadSrcPathClasses();
		ArrayList<Class> classes = new ArrayList<>();
		for (Class clazz : ReflectionUtils.getSrcClasses()) {
			for (String rootPackage : rootPackages) {
				if (clazz.getName().startsWith(rootPackage + ".") && clazz.isAnnotationPresent(annotation)) {
					classes.add(clazz);
					break;
				}
			}
		}
		return classes;
	}

	/** The fields of owner and of its superclasses that carry the annotation. */
	public static ArrayList<Field> findAnnotatedFields(Class<? extends Annotation> annotation, Class owner) {
		ArrayList<Field> fields = new ArrayList<>();
		for (Class type = owner; type != null; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (field.isAnnotationPresent(annotation)) {
					fields.add(field);
				}
			}
		}
		return fields;
	}
}
