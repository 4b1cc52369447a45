package dressing.model.elementsViewProviders;

import dressing.config.persistence.ResourceManagers;
import dressing.ui.util.EditorWindow;
import dressing.ui.util.GestionLabelProvider;
import dressing.ui.util.ListEditorWindow.ElementEditorWindow;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * One list of the library (chants, materials, articles) for a ListEditorWindow. New elements are
 * made by the given factory and edited in an ElementEditorWindow; an element that no container holds
 * becomes a root of the given library resource. Every change is saved at once.
 */
public class LibraryElementProvider<T extends EObject> extends ElementProviderImp {

	private final List<T> elements;
	private final Supplier<T> factory;
	private final Resource resource;
	private T added;

	public LibraryElementProvider(List<T> elements, Supplier<T> factory, Resource resource) {
		this.elements = elements;
		this.factory = factory;
		this.resource = resource;
	}

	@Override
	public EditorWindow getEditWindow(Shell parentShell, Object edit) {
		return new ElementEditorWindow(parentShell, 3, (EObject) edit);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EditorWindow getAddWindow(Shell parentShell, Object parent, Object edit) {
		added = edit != null ? (T) edit : factory.get();
		return new ElementEditorWindow(parentShell, 1, added);
	}

	/** Drops the elements deleted from their resource. */
	@Override
	public void listElements() {
		elements.removeIf(element -> element.eResource() == null);
	}

	@Override
	public IContentProvider getContentProvider() {
		return ArrayContentProvider.getInstance();
	}

	@Override
	public IBaseLabelProvider getLabelProvider() {
		return GestionLabelProvider.getInstance();
	}

	@Override
	public Object getinput() {
		return elements;
	}

	/** Keeps the element of the last add window and saves. */
	@Override
	public void addElement() {
		elements.add(added);
		if (added.eResource() == null)
			resource.getContents().add(added);
		Modify();
	}

	/** Saves the library resources of the list. */
	@Override
	public void Modify() {
		Set<Resource> resources = new LinkedHashSet<>();
		resources.add(resource);
		for (T element : elements)
			if (element.eResource() != null)
				resources.add(element.eResource());
		for (Resource changed : resources) {
			try {
				changed.save(ResourceManagers.saveOptions);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
