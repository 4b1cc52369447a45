/*
 * A type definition with a key, a model UUID and a list of elements that getElement searches by
 * key.
 */
package param.impl;

import java.util.UUID;
import org.eclipse.emf.common.util.EList;
import param.TypeDef;
import param.TypeDefElement;

public class TypeDefImpl extends ParamEObjectImpl implements TypeDef {
	public String getKey() { return get("key"); }
	public void setKey(String value) { set("key", value); }
	public UUID getModelId() { return get("modelId"); }
	public void setModelId(UUID value) { set("modelId", value); }
	public EList<TypeDefElement> getTypedefelement() { return get("typedefelement"); }

	/**
	 * Linear scan that returns the first element whose key equals the argument, or null when none
	 * does; a null key throws as soon as the list has an element.
	 */
	public TypeDefElement getElement(String key) {
		for (TypeDefElement element : getTypedefelement())
			if (key.equals(element.getKey()))
				return element;
		return null;
	}
}
