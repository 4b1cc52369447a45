/*
 * Builds and drives an SWT editor for one facade of a kitchen element: it picks a parametric model
 * type, shows that model's parameter widgets, and edits the facade material, its finish, per-part
 * finishes and an optional door handle. The constructor injects the model service into a field by
 * reflection, reads the handle and the stored model from the element, then builds the widgets.
 * After the widgets exist, bind() fills them from the facade, and initDataBindings() ties the
 * "Libre"/"Façade" buttons and the enabled states to flags on the facade's definition. Choosing
 * another type copies that model, rebuilds the parameter and part-material widgets and recreates
 * the bindings. update() later writes the model, material, finishes, facade type and handle back
 * into the element and the facade definition.
 */
package dressing.ui.caisson;

import com.gardaria.zaldalix.parametric_model.api.core.IParametricModelService;
import com.gardaria.zaldalix.parametric_model.api.core.ModelPart;
import com.gardaria.zaldalix.parametric_model.api.core.ParametricModel;
import com.gardaria.zaldalix.parametric_model.api.core.ParametricModelService;
import com.gardaria.zaldalix.parametric_model.api.ui.ParametricModelUIFactory;

import dressing.config.persistence.ResourceManagers;
import dressing.model.ModelProvider;
import dressing.model.Piece2D;
import dressing.ui.MaterialListWindow;
import dressing.ui.components.TableComboViewerSearch;
import dressing.ui.engine3d.SceneTexture;
import dressing.ui.util.ListEditorWindow;
import dressing.ui.util.MaterialTypeInstanceComposite;
import dressing.ui.util.SingleImageItemLabelProvider;
import dressing.ui.util.StaticUiObjects;

import melrorio.object3d.DoorHandle;
import melrorio.object3d.KitchenElement;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Optional;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.typed.BeanProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.nebula.widgets.tablecombo.TableCombo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wb.swt.ResourceManager;

import param.Material;
import param.MaterialTypeInstance;
import param.ParamFactory;
import param.TypeDefElement;
import param.impl.TypeDefElementImpl;

import zaldalix.eclipse.service.OSGIUtilities;

public class FacadeConfigComposite extends Composite {
	/**
	 * Replaced, not reused, whenever the model changes, because the glass widgets it observes are
	 * recreated.
	 */
	private DataBindingContext m_bindingContext;
	private KitchenElement element;
	private Piece2D facade;
	private DoorHandle handle;
	private ParametricModel model;
	private ParametricModelService modelServcie;
	private ParametricModelUIFactory parametersUIFactory = new ParametricModelUIFactory();
	/**
	 * Created only when the element has a handle for this facade, so it is null exactly when
	 * handle is null.
	 */
	private FacadeHandleConfigurer handleConfigurer;
	private ComboViewer typeCombo;
	private Composite modelParameterContainer;
	/**
	 * Facade type read from the facade definition in bind(); update() compares the definition
	 * against it.
	 */
	private TypeDefElementImpl type;
	private TableComboViewerSearch tableComboVwr_facademat;
	private MaterialTypeInstanceComposite facadeMaterialType;
	/**
	 * Together with lblFinitionvitre and btnLibre_2, this is non-null only while the current model
	 * has a part whose material reference is "Vitre".
	 */
	private MaterialTypeInstanceComposite vitreMaterialType;
	private Label lblFinitionvitre;
	private Button btnLibre;
	private Button btnLibre_1;
	private Button btnFaade;
	private Combo combo_PorteType;
	private TableCombo tableCombo;
	private Button btnList;
	private Button btnLibre_2;
	private Group grpPoigne;
	private Composite materialUIContainer;

	public FacadeConfigComposite(Composite parent, Piece2D piece, KitchenElement element) {
		super(parent, SWT.NONE);
		try {
			// The field is found by its exact name, so renaming it makes this throw
			// NoSuchFieldException, which is printed and leaves the service null.
			Field serviceField = this.getClass().getDeclaredField("modelServcie");
			OSGIUtilities.getInstance().injetcService(this, serviceField, IParametricModelService.class);
		} catch (NoSuchFieldException | SecurityException e) {
			e.printStackTrace();
		}
		this.element = element;
		this.facade = piece;
		// The handle is looked up by the facade's name but the model by its ID; either may be
		// null, and a null one hides the handle group or leaves the parameter area empty.
		this.handle = element.getDoorHandle(facade.getName());
		this.model = element.getFacadeModel(facade.getID());
		// Runs last because building the controls reads handle and model.
		createControl();

	}

	private void createControl() {

		setLayout(new GridLayout(1, false));

		Composite mainContainer = new Composite(this, SWT.NONE);
		mainContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// Five columns; each row below adds up to five, e.g. label (1) + type combo (3) + "Libre"
		// check (1), and label (1) + material combo (1) + list button (1) + two radios (1 + 1).
		mainContainer.setLayout(new GridLayout(5, false));

		Label lblType = new Label(mainContainer, SWT.NONE);
		lblType.setText("Type");

		// Type
		typeCombo = new ComboViewer(mainContainer, SWT.READ_ONLY);
		combo_PorteType = typeCombo.getCombo();
		combo_PorteType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		// The type combo gets items and a listener only when injection succeeded; otherwise it
		// stays empty.
		if (modelServcie != null) {
			List<ParametricModel> models = modelServcie.getAll();
			typeCombo.setContentProvider(ArrayContentProvider.getInstance());
			typeCombo.setLabelProvider(new LabelProvider() {
				@Override
				public String getText(Object element) {
					if (element instanceof ParametricModel) {
						// Models are shown upper-cased, so a model named "porte" is listed as
						// "PORTE".
						return ((ParametricModel) element).getName().toUpperCase();
					}
					return super.getText(element);
				}

			});
			typeCombo.setInput(models);
			typeCombo.addSelectionChangedListener(new ISelectionChangedListener() {

				@Override
				public void selectionChanged(SelectionChangedEvent event) {

					try {
						Object selection = ((StructuredSelection) event.getSelection()).getFirstElement();
						if (selection != null && selection instanceof ParametricModel) {
							// Also fires when bind() selects the stored model programmatically;
							// setModel then rebuilds only if that model differs from the current
							// one.
							setModel((ParametricModel) selection);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		btnLibre = new Button(mainContainer, SWT.CHECK);
		btnLibre.setText("Libre");

		this.modelParameterContainer = new Composite(mainContainer, SWT.NONE);
		modelParameterContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 5, 1));
		modelParameterContainer.setLayout(new FillLayout());
		// A facade with no stored model starts with an empty parameter area until a type is
		// picked.
		if (model != null) {
			parametersUIFactory.createUI(model, modelParameterContainer);
		}

		// Matériaux **********************************
		Label lblmat = new Label(mainContainer, SWT.NONE);
		lblmat.setText("Mat\u00e9riaux");
		SingleImageItemLabelProvider matLabelProvider = SingleImageItemLabelProvider.getInstance();

		tableComboVwr_facademat = new TableComboViewerSearch(mainContainer, SWT.NONE);
		tableCombo = tableComboVwr_facademat.getTableCombo();
		tableCombo.setEditable(true);
		tableCombo.setUpdateSelectionOnEnter(true);
		tableCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		tableCombo.defineColumns(StaticUiObjects.getMaterialColumns());
		tableComboVwr_facademat.setContentProvider(ArrayContentProvider.getInstance());
		tableComboVwr_facademat.setLabelProvider(matLabelProvider);
		tableComboVwr_facademat.getTableCombo().setShowTableHeader(true);
		// The material list comes from the shared resource manager and is reloaded after the list
		// window closes.
		tableComboVwr_facademat.setInput(ResourceManagers.getIntance().getMaterials());
		tableComboVwr_facademat.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = tableComboVwr_facademat.getStructuredSelection();
				Object selected = selection.getFirstElement();
				if (selected != null && selected instanceof Material) {
					Material mat = (Material) selected;
					// Only a material that applies a texture and has a non-empty image preselects
					// a matching scene texture in the finish widget; any other material leaves the
					// finish unchanged.
					if (mat.isApplyTexture()
							&& (mat.getImage() != null && !mat.getImage().isEmpty())) {
						SceneTexture texture = ModelProvider.getMaterialSceneTexture(mat);
						if (texture != null) {
							// facadeMaterialType is assigned further down, which works because no
							// selection event reaches this listener before bind() runs at the end
							// of createControl.
							facadeMaterialType.getTableComboViewerTexture().setSelection(new StructuredSelection(texture),
									true);
						}
					}
				}
			}
		});

		btnList = new Button(mainContainer, SWT.CENTER);
		GridData gd_btnList = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btnList.widthHint = 30;
		gd_btnList.heightHint = 30;
		btnList.setLayoutData(gd_btnList);
		btnList.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				ListEditorWindow listWindow = new MaterialListWindow(getShell(), null);
				listWindow.create();
				// Selection mode is switched on after create() and before open(), so the window
				// returns a chosen material.
				listWindow.setSelect(true);
				int ret = listWindow.open();

				// The input is reloaded whatever the window returns, since the list may have been
				// edited before it was cancelled.
				tableComboVwr_facademat.setInput(ResourceManagers.getIntance().getMaterials());
				tableComboVwr_facademat.refresh();

				if (ret == Window.OK) {
					tableComboVwr_facademat.setSelection(new StructuredSelection(listWindow.getSelection()), true);
				}

			}
		});
		btnList.setImage(ResourceManager.getPluginImage("Dressing", "icons/list24.png"));
		// *******************************************************************************
		btnFaade = new Button(mainContainer, SWT.RADIO);
		btnFaade.setText("Fa\u00e7ade");

		btnLibre_1 = new Button(mainContainer, SWT.RADIO);
		btnLibre_1.setText("Libre");

		Label lblFinition = new Label(mainContainer, SWT.NONE);
		lblFinition.setText("Finition");

		facadeMaterialType = new MaterialTypeInstanceComposite(mainContainer, SWT.NONE);
		facadeMaterialType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
		// Sizes the finish widget to its preferred size before layout.
		facadeMaterialType.setSize(facadeMaterialType.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		// Per-part material types of the model
		materialUIContainer = new Composite(mainContainer, SWT.NONE);
		materialUIContainer.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 5, 1));
		materialUIContainer.setLayout(new GridLayout(3, false));
		// Called before bind() and initDataBindings() so that any glass widgets for the initial
		// model exist when they are filled and bound.
		createMaterialUI();

		// Five empty labels fill one full five-column row as spacing before the handle area.
		new Label(mainContainer, SWT.NONE);
		new Label(mainContainer, SWT.NONE);
		new Label(mainContainer, SWT.NONE);
		new Label(mainContainer, SWT.NONE);
		new Label(mainContainer, SWT.NONE);

		// Door handle
		Composite handleConfigurerContainer = new Composite(mainContainer, SWT.NONE);
		handleConfigurerContainer.setLayout(new FillLayout(SWT.HORIZONTAL));
		handleConfigurerContainer.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 5, 1));

		// Without a handle, grpPoigne stays null, so createModelParametersUI skips its visibility
		// and update() skips the handle.
		if (handle != null) {
			grpPoigne = new Group(handleConfigurerContainer,SWT.NONE);
			grpPoigne.setText("Poign\u00e9e");
			grpPoigne.setLayout(new FillLayout(SWT.HORIZONTAL));
			this.handleConfigurer = new FacadeHandleConfigurer(grpPoigne, handle);
		}
		// bind() sets the widget contents first; the bindings then copy the definition flags into
		// the buttons and enabled states at creation.
		bind();
		m_bindingContext = initDataBindings();
	}

	protected void setModel(ParametricModel selectedModel) {
		// The parameters UI is rebuilt only when a different model is chosen. The field then holds
		// selectedModel.cpy(), not the instance listed in the combo.
		if (model == null || !model.equals(selectedModel)) {
			// Copying keeps parameter edits off the instance held in the combo input, and later
			// equals() checks compare against that copy.
			this.model = selectedModel.cpy();
			createModelParametersUI();
		}

	}

	private void createModelParametersUI() {

		// Old parameter widgets are disposed before the factory draws the new model into the same
		// container.
		for (Control child : modelParameterContainer.getChildren()) {
			child.dispose();
		}
		parametersUIFactory.createUI(model, modelParameterContainer);

		createMaterialUI();
		if (grpPoigne != null) {
			// The handle group is shown only for models that report themselves as knobbed.
			grpPoigne.setVisible(model.isKnobbed());
		}
		// Resizes this composite to fit the rebuilt parameter and material rows.
		this.pack();

		m_bindingContext.dispose();
		// The previous bindings may observe glass widgets that createMaterialUI has just disposed,
		// so they are dropped and rebuilt on the new widgets.
		m_bindingContext = initDataBindings();

	}

	private void createMaterialUI() {

		for (Control child : materialUIContainer.getChildren()) {
			child.dispose();
		}
		// Cleared so that bind(), update() and initDataBindings() do not touch disposed glass
		// widgets when the new model has no "Vitre" part.
		lblFinitionvitre = null;
		vitreMaterialType = null;
		btnLibre_2 = null;

		if (model != null) {
			for (ModelPart part : model.getParts()) {
				String ref = part.getMaterialRef();
				// Each part yields a row of three widgets, matching the three-column grid; refs
				// ["Inherited", "Vitre", "Cadre"] give a glass row and a "Cadre" row, and the
				// inherited part gets none.
				if (ref.equals("Inherited")) {
					continue;
				}

				if (ref.equals("Vitre")) {
					// If several parts reference "Vitre", the glass fields end up pointing at the
					// last such row.
					lblFinitionvitre = new Label(materialUIContainer, SWT.NONE);
					lblFinitionvitre.setText("Finition Vitre");

					vitreMaterialType = new MaterialTypeInstanceComposite(materialUIContainer, SWT.NONE);
					vitreMaterialType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
					vitreMaterialType.setSize(vitreMaterialType.computeSize(SWT.DEFAULT, SWT.DEFAULT));

					btnLibre_2 = new Button(materialUIContainer, SWT.CHECK);
					btnLibre_2.setText("Libre");

				} else {
					Label lbl = new Label(materialUIContainer, SWT.NONE);
					lbl.setText(part.getMaterialRef());
					new MaterialTypeInstanceComposite(materialUIContainer, SWT.NONE);
					Button btn = new Button(materialUIContainer, SWT.CHECK);
					btn.setText("Libre");
				}
			}
		}

	}

	private void bind() {

		if (model != null) {
			// The combo holds the service's instances, so the matching one is found by ID and
			// selected; this triggers the selection listener and setModel.
			Optional<ParametricModel> selection = modelServcie.findModelById(model.getId());
			if (selection.isPresent()) {
				typeCombo.setSelection(new StructuredSelection(selection.get()));
			}

		}
		// No widget here chooses the facade type, so update() writes back the stored one.
		type = (TypeDefElementImpl) facade.getMechanicDesignElementDefinition().getFacadeType();
		Material facadeMaterial = facade.getMaterial();

		if (facadeMaterial != null) {
			tableComboVwr_facademat.setSelection(new StructuredSelection(facadeMaterial));
		}

		// initDataBindings(), run right after, then ties the enabled state of this widget to the
		// freeMaterial flag.
		if (facade.getMaterialType() != null) {
			facadeMaterialType.setMaterial(facade.getMaterialType());
			facadeMaterialType.setEnabled(true);
		} else {
			facadeMaterialType.setEnabled(false);
		}

		// Glass widgets exist only if the model has a "Vitre" part, so this is skipped otherwise.
		if (vitreMaterialType != null) {

			MaterialTypeInstance vitreMtlType = facade.getVitreMaterialType();
			if (vitreMtlType != null) {
				vitreMaterialType.setMaterial(facade.getVitreMaterialType());
				vitreMaterialType.setEnabled(true);

			} else {
				vitreMaterialType.setEnabled(false);
			}

		}

		// Filling the widget from the facade must not count as a user edit, since update() writes
		// the finish only when it is dirty.
		facadeMaterialType.setDirty(false);

	}

	@Override
	public void update() {

		if (model != null) {
			// Stored under the facade ID, the same key the constructor uses to read the model
			// back.
			this.element.addFacadeConfiguration(facade.getID(), model);
		}

		// When the finish is dirty and free, its fields are set directly on facade.getMaterialType().
		if (facadeMaterialType.isDirty() && facade.getMechanicDesignElementDefinition().isFreeMaterial()) {
			MaterialTypeInstance material = this.facadeMaterialType.getMaterial();

			MaterialTypeInstance elementMaterialType = facade.getMaterialType();
			// A facade without a finish yet gets one, on its definition as its glass finish.
			if (elementMaterialType == null) {
				elementMaterialType = ParamFactory.eINSTANCE.createMaterialTypeInstance();
				facade.getMechanicDesignElementDefinition().setMaterialType(elementMaterialType);
				facade.setMaterialType(elementMaterialType);
			}
			// Type, material and texture are copied on every write, but the colour only when its
			// own widget is dirty, so an untouched colour keeps its value.
			elementMaterialType.setIsColor(material.isIsColor());
			elementMaterialType.setMaterial(material.getMaterial());
			elementMaterialType.setTexture(facadeMaterialType.getSelectedTexture());
			if (facadeMaterialType.getColorComposite().isDirty()) {
				elementMaterialType.setColor(facadeMaterialType.getColorComposite().getEmfColor());
			}

		}

		IStructuredSelection selectionMat = tableComboVwr_facademat.getStructuredSelection();
		Object mat = selectionMat.getFirstElement();

		// The material is written only while freeMaterial is set, and only if it differs by
		// identity from the one already on the definition.
		if (mat != null && mat instanceof Material
				&& this.facade.getMechanicDesignElementDefinition().isFreeMaterial()) {
			if (mat != this.facade.getMechanicDesignElementDefinition().getMaterial()) {
				this.facade.getMechanicDesignElementDefinition().setMaterial((Material) mat);
			}
		}

		// Needs a glass row, a user edit on it and the vitreMaterialTypeFree flag, which
		// btnLibre_2 is bound to.
		if (vitreMaterialType != null && vitreMaterialType.isDirty()
				&& this.facade.getMechanicDesignElementDefinition().isVitreMaterialTypeFree()) {
			MaterialTypeInstance material = this.vitreMaterialType.getMaterial();

			MaterialTypeInstance elementMaterialType = facade.getVitreMaterialType();
			// A facade without a glass finish yet gets one, on its definition as its other finishes.
			if (elementMaterialType == null) {
				elementMaterialType = ParamFactory.eINSTANCE.createMaterialTypeInstance();
				facade.getMechanicDesignElementDefinition().setVitreMaterialType(elementMaterialType);
				facade.setVitreMaterialType(elementMaterialType);
			}
			elementMaterialType.setIsColor(material.isIsColor());
			elementMaterialType.setMaterial(material.getMaterial());
			elementMaterialType.setTexture(vitreMaterialType.getSelectedTexture());
			if (vitreMaterialType.getColorComposite().isDirty()) {
				elementMaterialType.setColor(vitreMaterialType.getColorComposite().getEmfColor());
			}
			this.facade.getMechanicDesignElementDefinition().setVitreMaterialTypeFree(true);
		}

		TypeDefElement facadeType = facade.getMechanicDesignElementDefinition().getFacadeType();

		// The stored type is written back only while facadeTypeFree is set and the definition's
		// type is null or not equal to it.
		if ((facadeType == null || !facade.getMechanicDesignElementDefinition().getFacadeType().equals(type))
				&& this.facade.getMechanicDesignElementDefinition().isFacadeTypeFree()) {

			this.facade.getMechanicDesignElementDefinition().setFacadeType(type);
		}

		if (this.handle != null) {

			// Non-null here, because it is created under the same handle check in createControl.
			this.handleConfigurer.updateDoorHandle();
		}

	}

	/**
	 * Binds three buttons to the facadeTypeFree, freeMaterial and faceMaterial flags of the facade
	 * definition, and several enabled states to the same flags. With null strategies, each binding
	 * first copies the flag into the widget.
	 */
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		IObservableValue observeSelectionBtnLibreObserveWidget = WidgetProperties.widgetSelection().observe(btnLibre);
		IObservableValue facadeTypeFreeFacadegetMechanicDesignElementDefinitionObserveValue = BeanProperties
				.value("facadeTypeFree")
				.observe(facade.getMechanicDesignElementDefinition());
		// The same observable also drives the type combo's enabled state, so checking "Libre"
		// enables the combo at once.
		bindingContext.bindValue(observeSelectionBtnLibreObserveWidget,
				facadeTypeFreeFacadegetMechanicDesignElementDefinitionObserveValue, null, null);
		IObservableValue observeSelectionBtnLibre_1ObserveWidget = WidgetProperties.widgetSelection()
				.observe(btnLibre_1);
		IObservableValue freeMaterialFacadegetMechanicDesignElementDefinitionObserveValue = BeanProperties
				.value("freeMaterial")
				.observe(facade.getMechanicDesignElementDefinition());
		bindingContext.bindValue(observeSelectionBtnLibre_1ObserveWidget,
				freeMaterialFacadegetMechanicDesignElementDefinitionObserveValue, null, null);
		IObservableValue observeSelectionBtnFaadeObserveWidget = WidgetProperties.widgetSelection().observe(btnFaade);
		IObservableValue faceMaterialFacadegetMechanicDesignElementDefinitionObserveValue = BeanProperties
				.value("faceMaterial")
				.observe(facade.getMechanicDesignElementDefinition());
		bindingContext.bindValue(observeSelectionBtnFaadeObserveWidget,
				faceMaterialFacadegetMechanicDesignElementDefinitionObserveValue, null, null);
		IObservableValue observeEnabledCombo_PorteTypeObserveWidget = WidgetProperties.enabled().observe(combo_PorteType);
		bindingContext.bindValue(observeEnabledCombo_PorteTypeObserveWidget,
				facadeTypeFreeFacadegetMechanicDesignElementDefinitionObserveValue, null, null);
		IObservableValue observeEnabledTableComboObserveWidget = WidgetProperties.enabled().observe(tableCombo);
		// freeMaterial also enables the material combo, the list button and the finish widget,
		// overriding the enabled state set in bind().
		bindingContext.bindValue(observeEnabledTableComboObserveWidget,
				freeMaterialFacadegetMechanicDesignElementDefinitionObserveValue, null, null);
		IObservableValue observeEnabledBtnListObserveWidget = WidgetProperties.enabled().observe(btnList);
		bindingContext.bindValue(observeEnabledBtnListObserveWidget,
				freeMaterialFacadegetMechanicDesignElementDefinitionObserveValue, null, null);
		IObservableValue observeEnabledFacadeMaterialTypeObserveWidget = WidgetProperties.enabled()
				.observe(facadeMaterialType);
		bindingContext.bindValue(observeEnabledFacadeMaterialTypeObserveWidget,
				freeMaterialFacadegetMechanicDesignElementDefinitionObserveValue, null, null);
		// The glass bindings exist only when the current model has a "Vitre" row; after a model
		// change they are created for the new widgets.
		if (btnLibre_2 != null && vitreMaterialType != null) {

			IObservableValue observeSelectionBtnLibre_2ObserveWidget = WidgetProperties.widgetSelection()
					.observe(btnLibre_2);
			IObservableValue vitreMaterialTypeFreeFacadegetMechanicDesignElementDefinitionObserveValue = BeanProperties
					.value("vitreMaterialTypeFree")
					.observe(facade.getMechanicDesignElementDefinition());
			bindingContext.bindValue(observeSelectionBtnLibre_2ObserveWidget,
					vitreMaterialTypeFreeFacadegetMechanicDesignElementDefinitionObserveValue, null, null);
			IObservableValue observeEnabledVitreMaterialTypeObserveWidget = WidgetProperties.enabled()
					.observe(vitreMaterialType);
			bindingContext.bindValue(observeEnabledVitreMaterialTypeObserveWidget,
					vitreMaterialTypeFreeFacadegetMechanicDesignElementDefinitionObserveValue, null, null);
		}
		// The caller keeps this context in m_bindingContext, and createModelParametersUI disposes
		// it before creating the next one.
		return bindingContext;
	}
}
