package dressing.ui;

import dressing.config.persistence.ResourceManagers;
import dressing.model.elementsViewProviders.LibraryElementProvider;
import dressing.ui.util.ListEditorWindow;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.swt.widgets.Shell;

import param.ParamFactory;

/**
 * The materials of the library, listed, added, modified and deleted, each change saved; new
 * materials go to the library file materials.xmi. In select mode it returns the chosen Material.
 */
public class MaterialListWindow extends ListEditorWindow {

	IEventBroker eventBroker;

	public MaterialListWindow(Shell parentShell, IEventBroker eventBroker) {
		super(parentShell, 1, new LibraryElementProvider<>(ResourceManagers.getIntance().getMaterials(),
				ParamFactory.eINSTANCE::createMaterial, ResourceManagers.getIntance().getLibraryResource("materials.xmi")));
		this.eventBroker = eventBroker;
		setTitle("Matériaux");
	}
}
