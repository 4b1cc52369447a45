/*
 * Loads the "public" flag of every object below each design library and catalogue into a map. It
 * shows those libraries as a tree whose ticks read and write only that map. On Terminer it copies
 * back to the model just the flags that differ, then saves each resource that received a change,
 * so the model stays untouched until then.
 */
package dressing.ui.editorWindows;

import dressing.config.persistence.ResourceManagers;
import dressing.ui.emf.MechanicdesignLibrary.ModelEMFLabelProvider;
import dressing.ui.util.EditorWindow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

import param.Catalog;
import param.DesignClasse;
import param.MechanicDesign;
import param.MechanicDesignGroup;
import param.ModelRoot;

/**
 * Which families and designs of the design libraries and catalogues are offered: a tree of the
 * libraries where the families and designs are ticked when public. The ticks are written to the
 * model and the library files saved on "Terminer".
 */
public class LibraryDesignsConfigWidow extends EditorWindow {

	/**
	 * Working copy of the flags, keyed by each descendant object whose class has a "public"
	 * feature; the libraries themselves are never keys, since only their contents are walked.
	 */
	private final Map<EObject, Boolean> publics = new HashMap<>();
	private CheckboxTreeViewer viewer;

	public LibraryDesignsConfigWidow(Shell parentShell) {
		super(parentShell, 1);
		setTitle("Configuration des designs de la bibliothèque");
	}

	/**
	 * Null for anything that is not a model object or whose class has no "public" feature; the
	 * map, the grey state and the write-back all rely on this test.
	 */
	private static EStructuralFeature publicFeature(Object element) {
		return element instanceof EObject ? ((EObject) element).eClass().getEStructuralFeature("public") : null;
	}

	@Override
	protected Composite createClientArea(Composite parent) {
		Composite area = new Composite(parent, SWT.NONE);
		area.setLayout(new FillLayout());
		viewer = new CheckboxTreeViewer(area, SWT.BORDER);
		viewer.setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(Object input) {
				return ((List<?>) input).toArray();
			}

			@Override
			public Object[] getChildren(Object element) {
				// A model root without a classes container has no children.
				if (element instanceof ModelRoot && ((ModelRoot) element).getClasses() != null)
					return ((ModelRoot) element).getClasses().getDesignClasse().toArray();
				if (element instanceof DesignClasse)
					return ((DesignClasse) element).getCategorie().toArray();
				if (element instanceof Catalog)
					return ((Catalog) element).getCategorie().toArray();
				if (element instanceof MechanicDesignGroup)
					return ((MechanicDesignGroup) element).getMechanicdesign().toArray();
				if (element instanceof MechanicDesign)
					return ((MechanicDesign) element).getMechanicdesign().toArray();
				return new Object[0];
			}

			@Override
			public Object getParent(Object element) {
				return element instanceof EObject ? ((EObject) element).eContainer() : null;
			}

			@Override
			public boolean hasChildren(Object element) {
				return getChildren(element).length > 0;
			}
		});
		viewer.setLabelProvider(ModelEMFLabelProvider.getInstance());
		viewer.setCheckStateProvider(new ICheckStateProvider() {
			@Override
			public boolean isChecked(Object element) {
				// Rows absent from the map, such as the library roots, show unticked.
				return publics.getOrDefault(element, false);
			}

			@Override
			public boolean isGrayed(Object element) {
				return publicFeature(element) == null;
			}
		});
		// Only rows with the feature record their tick. The update then redraws the row from the
		// map, so ticking a grey row falls back to unticked.
		viewer.addCheckStateListener(event -> {
			if (publicFeature(event.getElement()) != null)
				publics.put((EObject) event.getElement(), event.getChecked());
			viewer.update(event.getElement(), null);
		});
		// Model roots come first in the tree, then the catalogues.
		List<EObject> libraries = new ArrayList<>(ResourceManagers.getIntance().getModelroots());
		libraries.addAll(ResourceManagers.getIntance().getCatalogs());
		for (EObject library : libraries)
			library.eAllContents().forEachRemaining(element -> {
				if (publicFeature(element) != null)
					publics.put(element, (Boolean) element.eGet(publicFeature(element)));
			});
		viewer.setInput(libraries);
		viewer.expandAll();
		return area;
	}

	@Override
	public boolean terminer() {
		if (!super.terminer())
			return false;
		// A set, so a resource with several changed flags is saved once; a failed save is printed
		// and the window still finishes.
		Set<Resource> changed = new LinkedHashSet<>();
		publics.forEach((element, checked) -> {
			// Values already equal to the model are not written, so a resource with no changed
			// flag is not saved.
			if (!checked.equals(element.eGet(publicFeature(element)))) {
				element.eSet(publicFeature(element), checked);
				changed.add(element.eResource());
			}
		});
		for (Resource resource : changed) {
			try {
				resource.save(ResourceManagers.saveOptions);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		finish();
		return true;
	}
}
