package dressing.ui.util;

import dressing.config.persistence.ResourceManagers;
import dressing.model.ModelProvider;
import dressing.ui.components.TableComboViewerSearch;
import dressing.ui.engine3d.SceneTexture;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import param.Material;
import param.MaterialType;
import param.MaterialTypeInstance;
import param.ParamFactory;
import param.Vertice3;

/**
 * Editor of a finish: its material type, and a colour (R, G, B from 0 to 1) or a texture chosen
 * among the textures of the library's materials. It edits a working copy of the finish given to
 * setMaterial; every edit of the user makes it dirty, and the caller copies the values back.
 */
public class MaterialTypeInstanceComposite extends Composite {

	private MaterialTypeInstance material = ParamFactory.eINSTANCE.createMaterialTypeInstance();
	private boolean dirty;
	private final ComboViewer typeCombo;
	private final Button btnColor;
	private final Button btnTexture;
	private final ColorComposite colorComposite;
	private final TableComboViewerSearch tableComboViewerTexture;
	private final Map<String, Image> images = new HashMap<>();

	public MaterialTypeInstanceComposite(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = layout.marginHeight = 0;
		setLayout(layout);

		typeCombo = new ComboViewer(this, SWT.READ_ONLY);
		typeCombo.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 2));
		typeCombo.setContentProvider(ArrayContentProvider.getInstance());
		typeCombo.setLabelProvider(GestionLabelProvider.getInstance());
		typeCombo.setInput(ResourceManagers.getIntance().getMaterialTypesGroup().getMaterialTypes());
		typeCombo.addSelectionChangedListener(e -> {
			material.setMaterial((MaterialType) typeCombo.getStructuredSelection().getFirstElement());
			dirty = true;
		});

		btnColor = new Button(this, SWT.RADIO);
		btnColor.setText("Couleur");
		colorComposite = new ColorComposite(this);
		colorComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		btnTexture = new Button(this, SWT.RADIO);
		btnTexture.setText("Texture");
		btnColor.addListener(SWT.Selection, e -> {
			material.setIsColor(btnColor.getSelection());
			dirty = true;
		});

		tableComboViewerTexture = new TableComboViewerSearch(this, SWT.NONE);
		tableComboViewerTexture.getTableCombo().setEditable(true);
		tableComboViewerTexture.getTableCombo().setUpdateSelectionOnEnter(true);
		tableComboViewerTexture.getTableCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		tableComboViewerTexture.setContentProvider(ArrayContentProvider.getInstance());
		tableComboViewerTexture.setLabelProvider(new LabelProvider() {
			@Override
			public Image getImage(Object element) {
				return images.computeIfAbsent(((SceneTexture) element).getPath(), path -> {
					Image image = ImageLoaderCache.createImageFromPathOrUrl(path);
					return image == null ? null : ImageLoaderCache.getInstance().resizeImage(image, 16, 16);
				});
			}
		});
		// The textures of the library's materials are registered, so that each can be chosen.
		for (Material libraryMaterial : ResourceManagers.getIntance().getMaterials())
			ModelProvider.getMaterialSceneTexture(libraryMaterial);
		tableComboViewerTexture.setInput(ModelProvider.getTextures(SceneTexture.CATEGORY.ELEMENT));
		tableComboViewerTexture.addSelectionChangedListener(e -> {
			SceneTexture texture = getSelectedSceneTexture();
			material.setTexture(texture == null ? null : texture.getName());
			dirty = true;
		});
		addListener(SWT.Dispose, e -> images.values().forEach(Image::dispose));
		material.setColor(ParamFactory.eINSTANCE.createVertice3());
		colorComposite.setVertice(material.getColor());
	}

	/** Shows a copy of the finish, to be edited; this is not an edit. */
	public void setMaterial(MaterialTypeInstance finish) {
		material = EcoreUtil.copy(finish);
		if (material.getColor() == null)
			material.setColor(ParamFactory.eINSTANCE.createVertice3());
		typeCombo.setSelection(material.getMaterial() == null ? StructuredSelection.EMPTY
				: new StructuredSelection(material.getMaterial()));
		btnColor.setSelection(material.isIsColor());
		btnTexture.setSelection(!material.isIsColor());
		SceneTexture texture = ModelProvider.getMaterialSceneTexture(material);
		// the finish's texture may have been registered just now
		tableComboViewerTexture.setInput(ModelProvider.getTextures(SceneTexture.CATEGORY.ELEMENT));
		tableComboViewerTexture.setSelection(texture == null ? StructuredSelection.EMPTY : new StructuredSelection(texture), true);
		colorComposite.setVertice(material.getColor());
		dirty = false;
	}

	/** The edited finish (the working copy). */
	public MaterialTypeInstance getMaterial() {
		return material;
	}

	/** The file name of the chosen texture, as a finish holds it; null when none is chosen. */
	public String getSelectedTexture() {
		SceneTexture texture = getSelectedSceneTexture();
		return texture == null ? null : texture.getName();
	}

	private SceneTexture getSelectedSceneTexture() {
		return (SceneTexture) tableComboViewerTexture.getStructuredSelection().getFirstElement();
	}

	public TableComboViewerSearch getTableComboViewerTexture() {
		return tableComboViewerTexture;
	}

	public ColorComposite getColorComposite() {
		return colorComposite;
	}

	public boolean isDirty() {
		return dirty || colorComposite.isDirty();
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		colorComposite.dirty = dirty;
	}

	/** The R, G, B fields of the finish's colour, on one line; typing in them is an edit. */
	public static class ColorComposite extends Vertice3Composite {
		private boolean dirty;

		ColorComposite(Composite parent) {
			super(parent, SWT.BORDER);
			GridLayout layout = new GridLayout(6, false);
			layout.marginWidth = layout.marginHeight = 0;
			setLayout(layout);
			for (Control field : getChildren())
				if (field instanceof Text)
					field.addListener(SWT.Modify, e -> dirty = true);
		}

		@Override
		public void setVertice(Vertice3 vertice) {
			super.setVertice(vertice);
			dirty = false;
		}

		public boolean isDirty() {
			return dirty;
		}

		/** A copy of the colour typed in the fields. */
		public Vertice3 getEmfColor() {
			updateVertice();
			return EcoreUtil.copy(getVertice());
		}
	}
}
