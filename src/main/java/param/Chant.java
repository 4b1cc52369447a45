/*
 * An EMF object carrying only a name.
 */
package param;

import org.eclipse.emf.ecore.EObject;

/** An edge band. */
public interface Chant extends EObject {
	String getName();
	void setName(String value);
}
