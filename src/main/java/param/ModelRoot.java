/*
 * Declares the root of a library file, holding a name, the design class group and the typedef
 * category.
 */
package param;

import org.eclipse.emf.ecore.EObject;

/** Root of a design library file. */
public interface ModelRoot extends EObject {
	String getName();
	void setName(String value);
	DesignClassGroup getClasses();
	void setClasses(DesignClassGroup value);
	TypeDefCategorie getCategorie();
	void setCategorie(TypeDefCategorie value);
}
