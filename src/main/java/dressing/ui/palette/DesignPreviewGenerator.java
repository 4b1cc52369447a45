package dressing.ui.palette;

import dressing.config.WorkspaceConfiguration;
import dressing.model.DesignObject3D;
import dressing.model.MechanicDesignCreator;

import melrorio.object3d.KitchenElement;
import melrorio.object3d.WorldObjectFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.BiConsumer;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.widgets.Display;

import com.badlogic.gdx.Gdx;

import param.DesignInstance;
import param.MechanicDesign;
import param.Option;

/**
 * Renders the previews the palette lacks: each queued MechanicDesign, DesignInstance or Option is
 * built and drawn from the front on the libGDX thread (one per frame), written as a PNG in the
 * icons folder's "previews" folder, and its path stored on the library object. The listeners are
 * then told (object, path) on the same thread, the SWT UI thread of the scene.
 */
public class DesignPreviewGenerator {

	private static DesignPreviewGenerator instance;
	private final LinkedHashSet<Object> queue = new LinkedHashSet<Object>();
	private final List<BiConsumer<Object, String>> listeners = new ArrayList<BiConsumer<Object, String>>();

	public static synchronized DesignPreviewGenerator getInstance() {
		if (instance == null)
			instance = new DesignPreviewGenerator();
		return instance;
	}

	public synchronized void addItemToUpdate(Object data) {
		if (data instanceof MechanicDesign || data instanceof DesignInstance || data instanceof Option)
			queue.add(data);
	}

	public void addPreviewListener(BiConsumer<Object, String> listener) {
		listeners.add(listener);
	}

	/**
	 * Renders the queue once the scene's GL context exists; until then it looks again every
	 * second on the SWT UI thread.
	 */
	public synchronized void start() {
		if (queue.isEmpty())
			return;
		if (Gdx.app == null) {
			Display display = Display.getCurrent();
			if (display != null)
				display.timerExec(1000, this::start);
			return;
		}
		Gdx.app.postRunnable(this::renderNext);
	}

	private void renderNext() {
		Object data;
		synchronized (this) {
			if (queue.isEmpty())
				return;
			data = queue.iterator().next();
			queue.remove(data);
		}
		try {
			DesignObject3D object = MechanicDesignCreator.getInstance()
					.constructObject(MechanicDesignFactory.createCopy(data), MechanicDesignCreator.create);
			KitchenElement element = (KitchenElement) WorldObjectFactory.getFactory().createObjectFromDefinition(object);
			File file = new File(WorkspaceConfiguration.getIconsPath() + File.separator + "previews",
					Integer.toHexString(EcoreUtil.getURI((EObject) data).toString().hashCode()) + ".png");
			element.writeImage(file);
			element.getModel().getModel().dispose();
			String path = file.getAbsolutePath();
			if (data instanceof MechanicDesign)
				((MechanicDesign) data).setPreviewImagePath(path);
			else if (data instanceof DesignInstance)
				((DesignInstance) data).setPerviewPath(path);
			else
				((Option) data).setPreviewImagePath(path);
			for (BiConsumer<Object, String> listener : listeners)
				listener.accept(data, path);
		} catch (Exception e) {
			System.err.println("no preview for " + data + ": " + e);
		}
		Gdx.app.postRunnable(this::renderNext);
	}

	/** Stops rendering; what is left in the queue is dropped. */
	public synchronized void dispose() {
		queue.clear();
	}
}
