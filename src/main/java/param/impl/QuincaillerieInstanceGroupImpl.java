/*
 * Holds a list of hardware instances under the feature name quincailleries, with a getter and no
 * setter.
 */
package param.impl;

import org.eclipse.emf.common.util.EList;
import param.QuincaillerieInstance;
import param.QuincaillerieInstanceGroup;

public class QuincaillerieInstanceGroupImpl extends ParamEObjectImpl implements QuincaillerieInstanceGroup {
	public EList<QuincaillerieInstance> getQuincailleries() { return get("quincailleries"); }
}
