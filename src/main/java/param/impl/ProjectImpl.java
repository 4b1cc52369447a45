/*
 * Project root whose one accessor returns the mechanic designs stored under dressings.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.MechanicDesign;
import param.Project;

public class ProjectImpl extends ParamEObjectImpl implements Project {
	public EList<MechanicDesign> getDressings() { return get("dressings"); }
}
