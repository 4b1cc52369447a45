package dressing.ui.util;

import dressing.config.persistence.ResourceManagers;
import dressing.model.elementsViewProviders.LibraryElementProvider;

import org.eclipse.swt.widgets.Shell;

import param.ParamFactory;

/**
 * The accessories and hardware of the library (its articles, with their cost and sale price),
 * added, modified and deleted; new ones are kept in the library file articles.xmi.
 */
public class LibraryConfigManager extends ListEditorWindow {

	public LibraryConfigManager(Shell parentShell, int mode) {
		super(parentShell, mode, new LibraryElementProvider<>(ResourceManagers.getIntance().getArticles(),
				ParamFactory.eINSTANCE::createArticle, ResourceManagers.getIntance().getLibraryResource("articles.xmi")));
		setTitle("Accessoires");
	}
}
