package dressing.ui.parts;

import dressing.model.DesignObject3D;
import dressing.model.Piece2D;
import dressing.model.ProjectManager;
import dressing.model.Usinage;
import dressing.model.ZaldaLixProject;
import dressing.ui.PieceEditorWindow;
import dressing.ui.util.ListenerSelection;

import java.io.File;

import javax.annotation.PostConstruct;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * The project explorer: the current project, its kitchen, the kitchen's designs, their spaces and
 * their pieces. The node chosen is the part's selection; a double-click on a piece opens its
 * editor. The tree follows the designs added to the kitchen.
 */
public class ProjectExplorerPart {
	public static final String ID = "dressing.part.projectexplorer";

	private TreeViewer viewer;

	@PostConstruct
	public void createControls(Composite parent, ESelectionService selectionService) {
		new ListenerSelection(selectionService);
		viewer = new TreeViewer(parent, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
		viewer.setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(Object input) {
				return (Object[]) input;
			}

			@Override
			public Object[] getChildren(Object element) {
				if (element instanceof ZaldaLixProject)
					return new Object[] { ((ZaldaLixProject) element).getKitchen() };
				if (element instanceof Piece2D)
					return new Object[0];
				return ((DesignObject3D) element).getChilds().stream().filter(child -> !(child instanceof Usinage)).toArray();
			}

			@Override
			public Object getParent(Object element) {
				return element instanceof DesignObject3D ? ((DesignObject3D) element).getParentdesign() : null;
			}

			@Override
			public boolean hasChildren(Object element) {
				return getChildren(element).length > 0;
			}
		});
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof ZaldaLixProject)
					return new File(((ZaldaLixProject) element).getProjectDirectory()).getName();
				return ((DesignObject3D) element).getName();
			}
		});
		viewer.addSelectionChangedListener(event -> selectionService.setSelection(event.getStructuredSelection().getFirstElement()));
		viewer.addDoubleClickListener(event -> {
			Object element = viewer.getStructuredSelection().getFirstElement();
			if (element instanceof Piece2D)
				new PieceEditorWindow(parent.getShell(), (Piece2D) element).open();
		});
		ZaldaLixProject project = ProjectManager.getManager().getCurrentProject();
		if (project == null)
			return;
		viewer.setInput(new Object[] { project });
		viewer.expandToLevel(2);
		project.getKitchen().addPropertyChangeListener(event -> parent.getDisplay().asyncExec(() -> {
			if (!viewer.getControl().isDisposed())
				viewer.refresh();
		}));
	}

	@Focus
	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
