/*
 * A category holding type definitions as the list under typedef, without a setter.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.TypeDef;
import param.TypeDefCategorie;

public class TypeDefCategorieImpl extends ParamEObjectImpl implements TypeDefCategorie {
	public EList<TypeDef> getTypedef() { return get("typedef"); }
}
