/*
 * Implements a catalog with a name, an owner string, a preview path and a list of design groups
 * stored under categorie. Apart from the owner, DesignClasseImpl has the same shape.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.Catalog;
import param.MechanicDesignGroup;

public class CatalogImpl extends ParamEObjectImpl implements Catalog {
	public String getName() { return get("name"); }
	public void setName(String value) { set("name", value); }
	public String getOwner() { return get("owner"); }
	public void setOwner(String value) { set("owner", value); }
	public EList<MechanicDesignGroup> getCategorie() { return get("categorie"); }
	public String getPerviewPath() { return get("perviewPath"); }
	public void setPerviewPath(String value) { set("perviewPath", value); }
}
