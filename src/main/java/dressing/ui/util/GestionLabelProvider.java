/*
 * A single shared JFace label provider for management objects. An AssemblySystemCluster missing
 * from the application's global cluster list is shown as "[Local] " plus its name. MaterialTexture
 * shows its name plus " | code" when a code is set, GestionElement and Chant show their name, and
 * anything else shows "".
 */
package dressing.ui.util;

import dressing.config.persistence.ResourceManagers;

import org.eclipse.jface.viewers.LabelProvider;

import param.AssemblySystemCluster;
import param.Chant;
import param.GestionElement;
import param.MaterialTexture;

public class GestionLabelProvider extends LabelProvider {

	private static GestionLabelProvider instance;

	public static GestionLabelProvider getInstance() {
		synchronized (GestionLabelProvider.class) {
			if (instance == null)
				instance = new GestionLabelProvider();

			return instance;
		}
	}
	
	@Override
	public String getText(Object element) {
		if(element != null && element instanceof AssemblySystemCluster) {
			AssemblySystemCluster cluster = (AssemblySystemCluster) element;
			// A cluster that is in the global list falls through to the type checks below, and it
			// gets "" unless it is also one of those types.
			if(!ResourceManagers.getIntance().getApplication().getAssemblySystems().getAssemblyClusters().contains(cluster))
				return "[Local] " + cluster.getName();
		}
		if(element != null &&	element instanceof MaterialTexture) {
			MaterialTexture value = (MaterialTexture) element;
			// For example, name "Base" with code "B1" gives "Base | B1"; a null code gives just
			// "Base".
			return value.getName() + (value.getCode() != null ? " | "+ value.getCode() : "");
		} else if(element != null &&	element instanceof GestionElement) {
			GestionElement value = (GestionElement) element;
			return value.getName();
		} else if(element != null &&	element instanceof Chant) {
			Chant chant = (Chant) element;
			return chant.getName();
		}
		return "";
	}
	
	
	
}
