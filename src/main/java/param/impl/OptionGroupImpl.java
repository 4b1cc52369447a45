/*
 * Holds options and one selected Option; nothing here checks that the selected one is in the list.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.Option;
import param.OptionGroup;

public class OptionGroupImpl extends ParamEObjectImpl implements OptionGroup {
	public EList<Option> getOptions() { return get("options"); }
	public Option getSelectedOption() { return get("selectedOption"); }
	public void setSelectedOption(Option value) { set("selectedOption", value); }
}
