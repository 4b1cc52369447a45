package dressing.ui.util;

import dressing.config.persistence.DynamicTypeManager;
import dressing.config.persistence.ResourceManagers;
import dressing.model.elementsViewProviders.LibraryElementProvider;

import java.io.File;
import java.util.UUID;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import param.Application;
import param.ParamFactory;
import param.TypeDef;
import param.TypeDefElement;

/**
 * The parameter types of the application (the dynamic types, one .type file each, kept saved by the
 * DynamicTypeManager), listed by key: a new type, its elements (key and name) edited in their own
 * list, a type deleted with its file.
 */
public class ParamManagerHelper extends ListEditorWindow {

	private static ParamManagerHelper instance;

	public static synchronized ParamManagerHelper getInstance() {
		if (instance == null)
			instance = new ParamManagerHelper(Display.getDefault().getActiveShell());
		return instance;
	}

	private ParamManagerHelper(Shell parentShell) {
		super(parentShell, 1, typesProvider(ResourceManagers.getIntance().getApplication()));
		setTitle("Paramètres");
	}

	private static LibraryElementProvider<TypeDef> typesProvider(Application application) {
		return new LibraryElementProvider<TypeDef>(application.getTypes().getTypes(), () -> {
			TypeDef type = ParamFactory.eINSTANCE.createTypeDef();
			type.setModelId(UUID.randomUUID());
			return type;
		}, application.eResource()) {
			@Override
			public IBaseLabelProvider getLabelProvider() {
				return LabelProvider.createTextProvider(type -> ((TypeDef) type).getKey());
			}

			@Override
			public EditorWindow getEditWindow(Shell parentShell, Object edit) {
				ListEditorWindow elements = new ListEditorWindow(parentShell, 1, elementsProvider((TypeDef) edit));
				elements.setTitle("Type " + ((TypeDef) edit).getKey());
				return elements;
			}

			/** The types save themselves on each change; the application keeps the list. */
			@Override
			public void Modify() {
				ResourceManagers.getIntance().saveApplication();
			}
		};
	}

	private static LibraryElementProvider<TypeDefElement> elementsProvider(TypeDef type) {
		return new LibraryElementProvider<TypeDefElement>(type.getTypedefelement(),
				ParamFactory.eINSTANCE::createTypeDefElement, type.eResource()) {
			@Override
			public IBaseLabelProvider getLabelProvider() {
				return TypeDefElementLabelProvider.getInstance();
			}

			/** Saved as the DynamicTypeManager saves, so that its folder watch does not read it back. */
			@Override
			public void Modify() {
				DynamicTypeManager manager = ResourceManagers.getIntance().getDynamicTypeManager();
				manager.stopWatching();
				manager.saveDynamicType(type);
				manager.scheduleWatchTypeDirectory();
			}
		};
	}

	/** A deleted type loses its .type file too, which would bring it back at the next start. */
	@Override
	public void delete() {
		Object selected = viewer.getStructuredSelection().getFirstElement();
		Resource file = selected instanceof TypeDef ? ((TypeDef) selected).eResource() : null;
		super.delete();
		if (file != null && file != ResourceManagers.getIntance().getApplication().eResource()) {
			file.getResourceSet().getResources().remove(file);
			new File(file.getURI().toFileString()).delete();
		}
	}
}
