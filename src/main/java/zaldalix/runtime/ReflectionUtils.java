/*
 * Reflection helpers shared by the persistence code. loadSrcPathClasses scans the configured root
 * packages of an OSGi bundle once and fills the static srcClasses list and the pckgs set.
 * getDeclaredClasses and getAllFields' superclass walk depend on that state, so they find nothing
 * before a successful scan. The field and method collectors walk a class and its superclasses and
 * keep members whose modifier value equals one of the requested values exactly. The remaining
 * methods classify types, resolve class names, and turn arrays into lists.
 */
package zaldalix.runtime;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.wiring.BundleWiring;

public class ReflectionUtils {
    public static final int PRIVATE_MODIFIER = Modifier.PRIVATE;
    public static final int PROTECTED_MODIFIER = Modifier.PROTECTED;
    /**
     * Zero means package-private with no other flags; because matching is by exact value, it
     * excludes fields that are also final, static, and so on.
     */
    public static final int DEFAULT_MODIFIER = 0;
    public static final int PUBLIC_MODIFIER = Modifier.PUBLIC;

    /**
     * Root packages scanned recursively in the bundle; only classes under these paths enter
     * srcClasses.
     */
    private static final String[] srcRootPackages = {"dressing", "melrorio", "geometry", "reporting"};
    /**
     * Reset to an empty set at the start of every loadSrcPathClasses call and filled only when a
     * scan actually runs.
     */
    private static HashSet<Package> pckgs;

    /**
     * Wrapper classes treated as primitive by isPrimitive, alongside the real primitive types.
     */
    private static Class[] PRIMITIVES = {Boolean.class, Byte.class, Character.class,
            Short.class, Integer.class, Long.class, Float.class, Double.class};

    /**
     * Guards loadSrcPathClasses so the bundle is scanned at most once until setSrcLoaded(false) is
     * called.
     */
    private static boolean srcLoaded;
    public static ArrayList<Class> srcClasses = new ArrayList<>();

    public static void loadSrcPathClasses() {
        pckgs = new HashSet<>();

        if (!srcLoaded) {
            Bundle bundle = Platform.getBundle("Dressing");
            // Without the bundle, the method returns before srcLoaded is set, so a later call
            // tries the scan again.
            if (bundle == null) {
                return;
            }
            BundleWiring bundleWiring = bundle.adapt(BundleWiring.class);

            // find classes in bundle
            for (String pckge : srcRootPackages) {
                // The names come back as bundle resource paths with "/" separators and a ".class"
                // suffix.
                Collection<String> classNames = bundleWiring.listResources(
                        pckge,
                        "*.class",
                        BundleWiring.LISTRESOURCES_RECURSE);

                for (String className : classNames) {
                    // A "$" marks a nested or anonymous class file; such classes are not
                    // collected.
                    if (className.contains("$"))// avoid inner classes especially anonymous ones
                        continue;
                    // The path becomes a class name by turning slashes into dots and dropping the
                    // suffix, so "a/b/C.class" becomes "a.b.C".
                    String fullyQualifiedName = className.replace("/", ".").
                            substring(0, className.length() - ".class".length());
                    try {
                        // The class is loaded through the bundle so its own class loader resolves
                        // it; a failure is printed and the scan continues.
                        Class<?> clazz = bundle.loadClass(fullyQualifiedName);
                        pckgs.add(clazz.getPackage());
                        srcClasses.add(clazz);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            srcLoaded = true;
        }
    }

    public static ArrayList<Class> getDeclaredClasses() {
        // A copy is returned, so callers can change the result without touching srcClasses.
        ArrayList<Class> classes = new ArrayList<>();
        for (Class clazz : getSrcClasses()) {
            classes.add(clazz);
        }
        return classes;

    }

    public static ArrayList<Class> getDeclaredClasses(Package pckg) {
        ArrayList<Class> pckgClasses = new ArrayList<>();
        for (Class clazz : srcClasses) {
            // Matching uses Package equality, so only classes directly in that package are
            // returned, not those in subpackages.
            if (clazz.getPackage().equals(pckg)) {
                pckgClasses.add(clazz);
            }
        }
        return pckgClasses;
    }

    public static void getAllFields(
            Class clazz,
            ArrayList<Field> out,
            int... modifiers) {
        ArrayList<Integer> mods = new ArrayList<Integer>();

        // An empty modifier list means a default set of exact values. A private final field has
        // modifiers PRIVATE|FINAL, 18, which is not in that set, so it is not collected.
        if (modifiers.length < 1) {
            modifiers = new int[]{0, PUBLIC_MODIFIER, PRIVATE_MODIFIER,
                    PUBLIC_MODIFIER | PRIVATE_MODIFIER, PROTECTED_MODIFIER};
        }
        for (int modifier : modifiers) {
            mods.add(modifier);
        }

        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            Integer fieldModifier = field.getModifiers();
            if (mods.contains(fieldModifier)) {
                out.add(field);
            }
        }
        // get parent fields
        Class superClass = clazz.getSuperclass();
        // Inherited fields are collected only from superclasses found in srcClasses, so the walk
        // stops at the first class outside the scanned packages; only public or protected fields
        // are taken from parents.
        if (superClass != null && srcClasses.contains(superClass)) {
            getAllFields(
                    clazz.getSuperclass(),
                    out,
                    PUBLIC_MODIFIER, PROTECTED_MODIFIER);
        }

    }

    public static void getFields(
            Class clazz,
            ArrayList<Field> out,
            int... modifiers) {
        ArrayList<Integer> mods = new ArrayList<Integer>();

        if (modifiers.length < 1) {
            modifiers = new int[]{0, PUBLIC_MODIFIER, PRIVATE_MODIFIER,
                    PUBLIC_MODIFIER | PRIVATE_MODIFIER, PROTECTED_MODIFIER};
        }
        for (int modifier : modifiers) {
            mods.add(modifier);
        }

        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            Integer fieldModifier = field.getModifiers();
            if (mods.contains(fieldModifier)) {
                out.add(field);
            }
        }
        // get parent fields
        Class superClass = clazz.getSuperclass();
        // Unlike getAllFields, this walks every superclass up to Object, again keeping only
        // exactly public or exactly protected parent fields.
        if (superClass != null) {
            getFields(
                    clazz.getSuperclass(),
                    out,
                    PUBLIC_MODIFIER, PROTECTED_MODIFIER);
        }

    }

    public static ArrayList<Field> getNonTransientField(Object obj) {

        ArrayList<Field> fields = new ArrayList<>();

        // The listed values are matched exactly, so fields that also carry flags such as final are
        // never part of the result.
        ReflectionUtils.getFields(obj.getClass(), fields, ReflectionUtils.DEFAULT_MODIFIER,
                ReflectionUtils.PUBLIC_MODIFIER, ReflectionUtils.PRIVATE_MODIFIER,
                Modifier.PUBLIC | Modifier.PRIVATE, Modifier.PROTECTED);
        ArrayList<Field> staticAndTransient = new ArrayList<>();
        for (Field field : fields) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod)) {
                staticAndTransient.add(field);
            }
        }

        fields.removeAll(staticAndTransient);

        return fields;
    }

    public static boolean isPrimitive(Class clazz) {
        // Covers the real primitive types and their eight wrapper classes; String is not included.
        if (clazz.isPrimitive())
            return true;
        for (Class primitive : PRIMITIVES) {
            if (clazz == primitive) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSimpleType(Class clazz) {
        // Any class that is not an array, Collection or Map counts as simple, including String and
        // arbitrary beans.
        if (clazz.isArray()) return false;
        if (Collection.class.isAssignableFrom(clazz)) return false;
        if (Map.class.isAssignableFrom(clazz)) return false;
        return true;
    }


    public static Class getClass(String name) {
        // Primitive names map to wrapper classes, not primitive Class objects, so "int" gives
        // Integer.class. "char" and "void" are not in the switch: Class.forName then fails, which
        // is printed, and null is returned. A null name throws NullPointerException from the
        // switch.
        switch (name) {
            case "boolean":
                return Boolean.class;
            case "byte":
                return Byte.class;
            case "short":
                return Short.class;
            case "int":
                return Integer.class;
            case "long":
                return Long.class;
            case "float":
                return Float.class;
            case "double":
                return Double.class;
        }

        try {
            return Class.forName(name, false, ReflectionUtils.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void getMethods(Class clazz, ArrayList<Method> out,
                                  int... modifiers) {

        ArrayList<Integer> mods = new ArrayList<Integer>();

        // Same exact-value matching as getFields, and parent classes contribute only methods that
        // are exactly public or exactly protected, up to Object.
        if (modifiers.length < 1) {
            modifiers = new int[]{0, PUBLIC_MODIFIER, PRIVATE_MODIFIER,
                    PUBLIC_MODIFIER | PRIVATE_MODIFIER, PROTECTED_MODIFIER};
        }
        for (int modifier : modifiers) {
            mods.add(modifier);
        }

        Method[] methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            Integer methodModifier = method.getModifiers();
            if (mods.contains(methodModifier)) {
                out.add(method);
            }
        }
        // get parent methods
        Class superClass = clazz.getSuperclass();
        if (superClass != null) {
            getMethods(superClass, out, PUBLIC_MODIFIER, PROTECTED_MODIFIER);
        }
    }


    public static Method findSetter(Field field) {
        ArrayList<Method> methods = new ArrayList<>();
        // Only methods whose modifiers are exactly PUBLIC qualify, so public final or public
        // static setters are not found.
        getMethods(field.getDeclaringClass(), methods, PUBLIC_MODIFIER);
        for (Method method : methods) {
            if (method.getParameterCount() == 1) {
                Parameter param = method.getParameters()[0];
                boolean paramMatch = param.getType() == field.getType();
                // The name is compared case-insensitively with "set" plus the field name, so a
                // field "width" matches "setWidth" or "setwidth" when the single parameter type
                // equals the field type exactly; the first match wins, and null means none.
                if (paramMatch && method.getName().toLowerCase().equals(
                        "set" + field.getName().toLowerCase())) {
                    return method;
                }

            }
        }
        return null;
    }


    public static Constructor getNoArgsConstructor(Class clazz) {
        Constructor constructor = null;
        try {
            // Only a public no-arg constructor is found; otherwise the exception is printed and
            // null is returned.
            constructor = clazz.getConstructor();
        } catch (SecurityException | NoSuchMethodException e) {
            e.printStackTrace();
        }
        return constructor;

    }

    public static boolean isCollection(Object object) {
        // Arrays, Collections and Maps all count; a null argument throws NullPointerException at
        // getClass.
        if (object.getClass().isArray()) {
            return true;
        } else if (object instanceof Collection) {
            return true;
        } else if (object instanceof Map) {
            return true;
        }
        return false;
    }


    public static String traceHierarchy(Class type) {
        // Example: String.class gives "java.lang.String-->class java.lang.Object", because later
        // entries use Class.toString and so carry a "class " or "interface " prefix. An interface
        // has no superclass and yields only its name.
        ArrayList<Class> hierarchy = new ArrayList<>();
        Class current = type;
        do {
            hierarchy.add(current);
            current = current.getSuperclass();
        } while (current != null);
        String str = type.getName();
        for (int i = 1; i < hierarchy.size(); i++) {
            str += "-->" + String.valueOf(hierarchy.get(i));
        }
        return str;

    }

    public static boolean isSrcLoaded() {
        return srcLoaded;
    }

    public static void setSrcLoaded(boolean srcLoaded) {
        ReflectionUtils.srcLoaded = srcLoaded;
    }

    public static ArrayList<Class> getSrcClasses() {
        return srcClasses;
    }

    public static void setSrcClasses(ArrayList<Class> srcClasses) {
        ReflectionUtils.srcClasses = srcClasses;
    }

    public static String[] getRootPackgs() {
        return srcRootPackages;
    }

    public static HashSet<Package> getPckges() {
        return pckgs;
    }

    public static boolean isNullOrEmptyCollection(Object value) {
        if (value == null) {
            return true;
        }
        if (isCollection(value)) {
            if (value.getClass().isArray()) {
                if (Array.getLength(value) < 1) {
                    return true;
                }
                return false;
            } else if (value instanceof Map) {
                Map map = (Map<?, ?>) value;
                // A map counts as empty when its values view is empty, which is the same as having
                // no entries.
                return ((map).values().isEmpty());

            } else if (value instanceof Collection) {
                Collection col = (Collection) value;
                if (col.size() < 1)
                    return true;
                return false;
            }
        }
        // A non-null value that is not an array, Collection or Map is never reported as empty.
        return false;
    }

    public static <T> List<T> getList(Object obj, Class<T> componentType) {
        // Only arrays are converted, and any other object gives null. Primitive arrays yield boxed
        // elements through Array.get.
        if (obj.getClass().isArray()) {

            boolean stop = false;
            int index = 0;
            ArrayList<T> list = new ArrayList<>();
            // Indexing stops at the first out-of-range index, because Array.get throws
            // ArrayIndexOutOfBoundsException, a subclass of the caught exception; an empty array
            // gives an empty list.
            while (!stop) {
                try {
                    T element = (T) Array.get(obj, index++);
                    list.add(element);
                } catch (IndexOutOfBoundsException e) {
                    stop = true;
                }
            }
            return list;
        }
        return null;
    }

}
