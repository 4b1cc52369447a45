package param.impl;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * Shared base of the model's classes: the values live in the reflective storage of EMF, keyed by the
 * features of the EClass (containment, opposites, proxies and notifications included), and the typed
 * accessors of each XImpl read and write them by feature name.
 */
public class ParamEObjectImpl extends DynamicEObjectImpl {

	private PropertyChangeSupport propertyChangeSupport;

	public ParamEObjectImpl() {
		eClass = ParamPackageImpl.eClassOf(getClass());
	}

	@SuppressWarnings("unchecked")
	protected <T> T get(String feature) {
		return (T) eGet(eClass.getEStructuralFeature(feature));
	}

	protected void set(String feature, Object value) {
		eSet(eClass.getEStructuralFeature(feature), value);
	}

	/** java.beans bridge: each change of a feature is also fired as a PropertyChangeEvent named after it. */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (propertyChangeSupport == null) {
			propertyChangeSupport = new PropertyChangeSupport(this);
			eAdapters().add(new AdapterImpl() {
				@Override
				public void notifyChanged(Notification msg) {
					if (!msg.isTouch() && msg.getFeature() instanceof EStructuralFeature)
						propertyChangeSupport.firePropertyChange(((EStructuralFeature) msg.getFeature()).getName(),
								msg.getOldValue(), msg.getNewValue());
				}
			});
		}
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (propertyChangeSupport != null)
			propertyChangeSupport.removePropertyChangeListener(listener);
	}
}
