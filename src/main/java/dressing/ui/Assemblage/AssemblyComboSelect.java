/*
 * Shows, in a read-only drop-down filling its parent, every Assembly found among the root objects
 * of the application's EMF resource, labelled by GestionLabelProvider; callers reach the selection
 * through getComboViewer().
 */
package dressing.ui.Assemblage;

import dressing.config.persistence.ResourceManagers;
import dressing.ui.util.GestionLabelProvider;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

import param.Assembly;

/**
 * A read-only combo of the library's assemblies, the Assembly roots of the application file,
 * labelled by name. Its input is that List.
 */
public class AssemblyComboSelect extends Composite {

	private final ComboViewer comboViewer;

	public AssemblyComboSelect(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		comboViewer = new ComboViewer(this, SWT.READ_ONLY);
		comboViewer.setContentProvider(ArrayContentProvider.getInstance());
		comboViewer.setLabelProvider(GestionLabelProvider.getInstance());
		// The list is read once here, so assemblies added to the resource later appear only in a
		// combo built afterwards.
		comboViewer.setInput(getAssemblies());
	}

	/**
	 * Only the resource's top-level contents are scanned, so an assembly nested inside another
	 * object is not listed.
	 */
	private static List<Assembly> getAssemblies() {
		return ResourceManagers.getIntance().getApplication().eResource().getContents().stream()
				.filter(Assembly.class::isInstance).map(Assembly.class::cast).collect(Collectors.toList());
	}

	public ComboViewer getComboViewer() {
		return comboViewer;
	}
}
