/*
 * A group exposing its type definitions as the list stored under types.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.TypeDef;
import param.TypeDefGroup;

public class TypeDefGroupImpl extends ParamEObjectImpl implements TypeDefGroup {
	public EList<TypeDef> getTypes() { return get("types"); }
}
