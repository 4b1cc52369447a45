/*
 * An EMF object holding the list of DelimiterCreatorsEntry entries.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface DelimiterCreatorsMap extends EObject {
	EList<DelimiterCreatorsEntry> getEntries();
}
