/*
 * An EMF entry that refers to one Delimeter.
 */
package param;

import org.eclipse.emf.ecore.EObject;

public interface DelimiterConstraintsEntry extends EObject {
	Delimeter getDelimiter();
	void setDelimiter(Delimeter value);
}
