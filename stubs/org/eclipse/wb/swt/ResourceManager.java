// Stand-in for WindowBuilder's ResourceManager (org.eclipse.wb.swt), which WindowBuilder copies into projects as source.
package org.eclipse.wb.swt;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;

/**
 * Adds the images of plug-ins to the shared resources.
 */
public class ResourceManager extends SWTResourceManager {

	/**
	 * The image at the path inside the bundle of that symbolic name, cached. Outside OSGi the path
	 * is looked up on the class path, then as a file. Null when it is found nowhere.
	 */
	public static Image getPluginImage(String symbolicName, String path) {
		return images.computeIfAbsent(symbolicName + ':' + path, key -> {
			URL url = null;
			if (Platform.isRunning()) {
				Bundle bundle = Platform.getBundle(symbolicName);
				if (bundle != null) {
					url = FileLocator.find(bundle, new Path(path), null);
				}
			} else {
				url = ResourceManager.class.getClassLoader().getResource(path);
			}
			try {
				if (url == null && new File(path).isFile()) {
					url = new File(path).toURI().toURL();
				}
				if (url == null) {
					return null;
				}
				try (InputStream stream = url.openStream()) {
					return new Image(Display.getDefault(), stream);
				}
			} catch (IOException e) {
				return null;
			}
		});
	}
}
