/*
 * Implements a design class: a name, a preview path and a list of MechanicDesignGroup stored under
 * categorie, so classes group design groups the way a catalog does.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.DesignClasse;
import param.MechanicDesignGroup;

public class DesignClasseImpl extends ParamEObjectImpl implements DesignClasse {
	public String getName() { return get("name"); }
	public void setName(String value) { set("name", value); }
	public EList<MechanicDesignGroup> getCategorie() { return get("categorie"); }
	public String getPerviewPath() { return get("perviewPath"); }
	public void setPerviewPath(String value) { set("perviewPath", value); }
}
