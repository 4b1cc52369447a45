package zaldalix.eclipse.service;

import java.lang.reflect.Field;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

public class OSGIUtilities {

	private static OSGIUtilities instance;

	public static OSGIUtilities getInstance() {
		if (instance == null)
			instance = new OSGIUtilities();
		return instance;
	}

	/**
	 * Sets the field of target to the OSGi service registered under serviceType. The field is
	 * left as it is when no service is registered or no OSGi runtime runs.
	 */
	public void injetcService(Object target, Field field, Class<?> serviceType) {
		Bundle bundle = FrameworkUtil.getBundle(OSGIUtilities.class);
		BundleContext context = bundle == null ? null : bundle.getBundleContext();
		ServiceReference<?> reference = context == null ? null : context.getServiceReference(serviceType);
		if (reference == null) {
			System.err.println("no service " + serviceType.getName());
			return;
		}
		try {
			field.setAccessible(true);
			field.set(target, context.getService(reference));
		} catch (ReflectiveOperationException | RuntimeException e) {
			e.printStackTrace();
		}
	}
}
