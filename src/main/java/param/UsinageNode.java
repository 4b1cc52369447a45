/*
 * Groups the machinings of a node into hole, groove and cavity lists, beside a public parameter
 * group of its own.
 */
package param;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** The machinings of a node. */
public interface UsinageNode extends EObject {
	PublicParamGroup getPublicparamgroup();
	void setPublicparamgroup(PublicParamGroup value);
	EList<UsinageTrou> getUsinagetrou();
	EList<Rainure> getUsinageRainure();
	EList<Cavity> getCavities();
}
