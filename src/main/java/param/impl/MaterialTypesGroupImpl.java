/*
 * Holds MaterialType objects; the returned EList is the stored one, so edits to it change the
 * model.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.MaterialType;
import param.MaterialTypesGroup;

public class MaterialTypesGroupImpl extends ParamEObjectImpl implements MaterialTypesGroup {
	public EList<MaterialType> getMaterialTypes() { return get("materialTypes"); }
}
