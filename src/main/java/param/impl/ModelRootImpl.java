/*
 * Root of the model: a name, a DesignClassGroup stored under "classes" and a TypeDefCategorie
 * stored under "categorie".
 */
package param.impl;

import param.DesignClassGroup;
import param.ModelRoot;
import param.TypeDefCategorie;

public class ModelRootImpl extends ParamEObjectImpl implements ModelRoot {
	public String getName() { return get("name"); }
	public void setName(String value) { set("name", value); }
	public DesignClassGroup getClasses() { return get("classes"); }
	public void setClasses(DesignClassGroup value) { set("classes", value); }
	public TypeDefCategorie getCategorie() { return get("categorie"); }
	public void setCategorie(TypeDefCategorie value) { set("categorie", value); }
}
