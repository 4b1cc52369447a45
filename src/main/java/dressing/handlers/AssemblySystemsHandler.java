/*
 * Opens a list window of the application's assembly families. Editing a family opens a nested list
 * window of that family's systems, and editing a system opens its editor window, titled with the
 * system's name.
 */
package dressing.handlers;

import dressing.config.persistence.ResourceManagers;
import dressing.model.elementsViewProviders.LibraryElementProvider;
import dressing.ui.Assemblage.AssemblySystemEditorWindow;
import dressing.ui.util.EditorWindow;
import dressing.ui.util.ListEditorWindow;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Shell;

import param.Application;
import param.AssemblySystem;
import param.AssemblySystemCluster;
import param.ParamFactory;

/**
 * Handler of dressing.command.assemblySystems: the assembly families of the application, then the
 * systems of the one modified, each opened in its editor; application.xmi is saved on each change.
 */
public class AssemblySystemsHandler {

	@Execute
	public void execute(Shell shell) {
		Application application = ResourceManagers.getIntance().getApplication();
		// New families come from the param factory, and the list is bound to the application's
		// resource, which the nested system list also uses.
		ListEditorWindow window = new ListEditorWindow(shell, 1, new LibraryElementProvider<AssemblySystemCluster>(
				application.getAssemblySystems().getAssemblyClusters(), ParamFactory.eINSTANCE::createAssemblySystemCluster,
				application.eResource()) {
			@Override
			public EditorWindow getEditWindow(Shell parentShell, Object edit) {
				// Built anew each time a family is edited, over that family's own list of systems.
				ListEditorWindow systems = new ListEditorWindow(parentShell, 1, new LibraryElementProvider<AssemblySystem>(
						((AssemblySystemCluster) edit).getAssemblySystems(), ParamFactory.eINSTANCE::createAssemblySystem,
						application.eResource()) {
					@Override
					public IBaseLabelProvider getLabelProvider() {
						// Systems are listed by name; the family list keeps the provider's default
						// labels.
						return LabelProvider.createTextProvider(system -> ((AssemblySystem) system).getName());
					}

					@Override
					public EditorWindow getEditWindow(Shell parentShell, Object system) {
						EditorWindow editor = new AssemblySystemEditorWindow(parentShell, (AssemblySystem) system, 3);
						editor.setTitle("Système : " + ((AssemblySystem) system).getName());
						return editor;
					}
				});
				// The title names the family being edited, so nested windows can be told apart.
				systems.setTitle("Systèmes : " + ((AssemblySystemCluster) edit).getName());
				return systems;
			}
		});
		window.setTitle("Systèmes d'assemblage");
		window.open();
	}
}
