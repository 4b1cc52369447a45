/*
 * Holds the options list and, separately, a reference to the selected option.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface OptionGroup extends EObject {
	EList<Option> getOptions();
	Option getSelectedOption();
	void setSelectedOption(Option value);
}
