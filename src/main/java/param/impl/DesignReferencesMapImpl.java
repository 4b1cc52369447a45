/*
 * Keeps design-to-map links as a list of entries and finds one by scanning that list.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.DesignReferencesEntry;
import param.DesignReferencesMap;
import param.DirectionDelimiterMap;
import param.MechanicDesign;

public class DesignReferencesMapImpl extends ParamEObjectImpl implements DesignReferencesMap {
	public EList<DesignReferencesEntry> getEntries() { return get("entries"); }

	/**
	 * Compares designs by identity (==), not equals, and returns the first match. Null means no
	 * entry matched or the matching entry has no value.
	 */
	public DirectionDelimiterMap get(MechanicDesign design) {
		for (DesignReferencesEntry entry : getEntries())
			if (entry.getDesign() == design)
				return entry.getValue();
		return null;
	}
}
