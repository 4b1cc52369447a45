/*
 * A machining node that points to one public parameter group and holds three lists: holes, grooves
 * and cavities. Only the group has a setter; each list is read by feature name.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.Cavity;
import param.PublicParamGroup;
import param.Rainure;
import param.UsinageNode;
import param.UsinageTrou;

public class UsinageNodeImpl extends ParamEObjectImpl implements UsinageNode {
	public PublicParamGroup getPublicparamgroup() { return get("publicparamgroup"); }
	public void setPublicparamgroup(PublicParamGroup value) { set("publicparamgroup", value); }
	public EList<UsinageTrou> getUsinagetrou() { return get("usinagetrou"); }
	public EList<Rainure> getUsinageRainure() { return get("usinageRainure"); }
	public EList<Cavity> getCavities() { return get("cavities"); }
}
