package dressing.ui.parts;

import dressing.events.Event;
import dressing.events.EventDriver;
import dressing.model.DesignObject3D;
import dressing.model.MechanicDesignCreator;
import dressing.model.Piece2D;
import dressing.model.ProjectManager;
import dressing.model.Usinage;
import dressing.model.ZaldaLixProject;
import dressing.ui.DesignInstanceAccesoiresComposite;
import dressing.ui.PieceEditorWindow;
import dressing.ui.PublicParamEditorComposite;
import dressing.ui.palette.MechanicDesignFactory;
import dressing.ui.util.CompositeEditorWindow;
import dressing.ui.util.ListenerSelection;

import melrorio.object3d.KitchenElement;
import melrorio.object3d.WorldObject;
import melrorio.scenes.SceneEvent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import param.AccessoireInstanceGroup;
import param.DesignInstance;
import param.MechanicDesign;
import param.MechanicPublicParam;
import param.ParamFactory;
import param.QuincaillerieInstanceGroup;

/**
 * The project explorer: the current project, its kitchen, the kitchen's designs, their spaces and
 * their pieces. The node chosen is the part's selection; a double-click on a piece opens its
 * editor, the menu of a design of the kitchen its parameters and its accessories. The tree follows
 * the designs added to the kitchen or built again.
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
		Menu menu = new Menu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		viewer.getControl().addListener(SWT.MenuDetect, event -> event.doit = placed(project) != null);
		menu.addListener(SWT.Show, event -> {
			for (MenuItem item : menu.getItems())
				item.dispose();
			DesignObject3D design = placed(project);
			item(menu, "Param\u00e8tres\u2026", () -> openParameters(parent.getShell(), design));
			item(menu, "Accessoires\u2026", () -> openAccessoires(parent.getShell(), design));
		});
	}

	/** The design of the kitchen chosen, or null. */
	private DesignObject3D placed(ZaldaLixProject project) {
		Object chosen = viewer.getStructuredSelection().getFirstElement();
		return chosen instanceof DesignObject3D design && design.getParentdesign() == project.getKitchen()
				&& design.getMechanicDesignDefinition() != null ? design : null;
	}

	private static void item(Menu menu, String text, Runnable action) {
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(text);
		item.addListener(SWT.Selection, event -> action.run());
	}

	/**
	 * The public parameters of a placed design that may change: the design is built again with
	 * the values given, or keeps its own when it cannot be.
	 */
	public static void openParameters(Shell shell, DesignObject3D design) {
		Map<MechanicPublicParam, PublicParamEditorComposite> dirty = new HashMap<>();
		new CompositeEditorWindow(shell, "Param\u00e8tres : " + design.getName(), parent -> {
			Composite area = new Composite(parent, SWT.NONE);
			area.setLayout(new GridLayout(2, false));
			for (MechanicPublicParam param : design.getMechanicDesignDefinition().getPublicparamgroup().getMechanicpublicparam()) {
				if (!param.isChangeable())
					continue;
				Label label = new Label(area, SWT.NONE);
				label.setText(param.getUserlabel() != null ? param.getUserlabel() : param.getKey());
				if (new PublicParamEditorComposite(area, SWT.NONE, param, dirty, false, false).getControl() == null)
					label.dispose();
			}
			return area;
		}, () -> {
			for (PublicParamEditorComposite editor : dirty.values())
				if (editor.getControl() instanceof Text text && text.getText().trim().isEmpty())
					return "Une valeur est vide.";
			Map<MechanicPublicParam, MechanicPublicParam> before = new HashMap<>();
			dirty.keySet().forEach(param -> before.put(param, EcoreUtil.copy(param)));
			dirty.values().forEach(PublicParamEditorComposite::updateValues);
			return rebuild(design, () -> before.forEach((param, old) -> {
				param.setDefaultvalue(old.getDefaultvalue());
				param.setTypedefelement(old.getTypedefelement());
			}));
		}).open();
	}

	/**
	 * The accessories and hardware of a placed design, edited as those of an instance of it; on
	 * "Terminer" the design takes them and is built again, or keeps its own when it cannot be.
	 */
	public static void openAccessoires(Shell shell, DesignObject3D design) {
		MechanicDesign definition = design.getMechanicDesignDefinition();
		if (definition.getAccessoires() == null)
			definition.setAccessoires(ParamFactory.eINSTANCE.createAccessoireInstanceGroup());
		if (definition.getQuincailleries() == null)
			definition.setQuincailleries(ParamFactory.eINSTANCE.createQuincaillerieInstanceGroup());
		DesignInstance instance = ParamFactory.eINSTANCE.createDesignInstance();
		instance.setName(definition.getName());
		instance.setDesign(definition);
		new CompositeEditorWindow(shell, "Accessoires : " + design.getName(),
				parent -> new DesignInstanceAccesoiresComposite(parent, instance, SWT.NONE), () -> {
					MechanicDesign resolved = MechanicDesignFactory.createCopy(instance);
					AccessoireInstanceGroup accessoires = definition.getAccessoires();
					QuincaillerieInstanceGroup quincailleries = definition.getQuincailleries();
					definition.setAccessoires(resolved.getAccessoires());
					definition.setQuincailleries(resolved.getQuincailleries());
					return rebuild(design, () -> {
						definition.setAccessoires(accessoires);
						definition.setQuincailleries(quincailleries);
					});
				}).open();
	}

	/** Builds the placed design again; when it cannot be, undoes the change and builds it as it was. */
	private static String rebuild(DesignObject3D design, Runnable undo) {
		String error = rebuild(design);
		if (error != null) {
			undo.run();
			rebuild(design);
		}
		return error;
	}

	/**
	 * Builds the placed design again from its definition, then its element of the scene, and tells
	 * the explorer; returns null, or why it could not be built.
	 */
	public static String rebuild(DesignObject3D design) {
		try {
			MechanicDesignCreator.getInstance().constructObject(null, design, design.getMechanicDesignDefinition(),
					MechanicDesignCreator.update, true, true, false);
		} catch (Exception e) {
			return e.getMessage() != null ? e.getMessage() : e.toString();
		}
		for (WorldObject object : ProjectManager.getManager().getCurrentScene().getObjects())
			if (object instanceof KitchenElement element && element.getDesignObject() == design) {
				element.designRebuilt();
				EventDriver.getDriver().deliverEvent(new Event(SceneEvent.OBJECT_CHANGED.name(), element));
			}
		design.getRoot().firePropertyChange("childs", null, design);
		return null;
	}

	@Focus
	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
