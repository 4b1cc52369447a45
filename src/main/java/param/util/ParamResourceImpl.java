package param.util;

import java.util.HashMap;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

/**
 * The XML resource of the design model: every object gets a UUID (xmi:id) when it is attached.
 */
public class ParamResourceImpl extends XMIResourceImpl {

	public ParamResourceImpl(URI uri) {
		super(uri);
		setIntrinsicIDToEObjectMap(new HashMap<>());
	}

	@Override
	protected boolean useUUIDs() {
		return true;
	}

	/** Public, so that an object copied in from another resource can be given its id. */
	@Override
	public void attachedHelper(EObject eObject) {
		super.attachedHelper(eObject);
	}
}
