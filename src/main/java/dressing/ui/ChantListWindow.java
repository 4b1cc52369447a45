package dressing.ui;

import dressing.config.persistence.ResourceManagers;
import dressing.model.elementsViewProviders.LibraryElementProvider;
import dressing.ui.util.ListEditorWindow;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.swt.widgets.Shell;

import param.ParamFactory;

/**
 * The edge bands ("chants") of the library, listed by name, added, modified and deleted, each change
 * saved in the library file that holds them.
 */
public class ChantListWindow extends ListEditorWindow {

	IEventBroker eventBroker;

	public ChantListWindow(Shell parentShell, IEventBroker eventBroker) {
		super(parentShell, 1, new LibraryElementProvider<>(ResourceManagers.getIntance().getChants().getChant(),
				ParamFactory.eINSTANCE::createChant, ResourceManagers.getIntance().getChants().eResource()));
		this.eventBroker = eventBroker;
		setTitle("Chants");
	}
}
