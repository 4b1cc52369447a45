/*
 * Lists the materials in a table with a cached thumbnail of each albedo image, and selects the one
 * whose albedo path is the texture path of the object's outline. Both setMaterialsList and
 * setWorldObject run that selection again, so either may change first. The instance apply() hands
 * the selected material to the static apply, which can also be called without the table.
 */
package dressing.ui.project;

import dressing.model.ModelProvider;
import dressing.ui.engine3d.SceneTexture;
import dressing.ui.util.ImageLoaderCache;

import melrorio.object3d.GeometryObject;
import melrorio.object3d.Wall;
import melrorio.shaders.PbrMaterial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

import geometry.CompoundShape;

/**
 * The materials a floor, a ceiling or a worktop may take, by name and image, with the object's own
 * selected. apply() dresses the object's outline with the chosen one.
 */
public class GeometricObjectSettingComposite extends Composite {

	private static final int PREVIEW_SIZE = 48;
	private GeometryObject geometryObject;
	private final TableViewer materialsViewer;
	/**
	 * Thumbnails by albedo path, shared by materials with the same path and disposed with this
	 * composite.
	 */
	private final Map<String, Image> images = new HashMap<>();

	public GeometricObjectSettingComposite(Composite parent, int style, GeometryObject geometryObject,
			List<PbrMaterial> materials) {
		super(parent, style);
		setLayout(new FillLayout());
		materialsViewer = new TableViewer(this, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL);
		materialsViewer.setContentProvider(ArrayContentProvider.getInstance());
		materialsViewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((PbrMaterial) element).getName();
			}

			@Override
			public Image getImage(Object element) {
				String path = ((PbrMaterial) element).getAlbedoPath();
				// computeIfAbsent stores no entry when the result is null, so a path that failed
				// to load is tried again the next time its label is drawn.
				return path == null ? null : images.computeIfAbsent(path, key -> {
					Image image = ImageLoaderCache.createImageFromPathOrUrl(key);
					return image == null ? null : ImageLoaderCache.getInstance().resizeImage(image, PREVIEW_SIZE, PREVIEW_SIZE);
				});
			}
		});
		addListener(SWT.Dispose, e -> images.values().forEach(Image::dispose));
		setMaterialsList(materials);
		// The object is set last: with geometryObject still null, the first showObjectMaterial
		// returns without selecting.
		setWorldObject(geometryObject);
	}

	/** Lists these materials in place of the others, keeping the object's own selected. */
	public void setMaterialsList(List<PbrMaterial> materials) {
		materialsViewer.setInput(materials);
		showObjectMaterial();
	}

	public void setWorldObject(GeometryObject geometryObject) {
		this.geometryObject = geometryObject;
		showObjectMaterial();
	}

	private void showObjectMaterial() {
		CompoundShape border = geometryObject == null ? null : geometryObject.getGeometry().getBorder();
		if (border == null || border.getTexture() == null || materialsViewer.getInput() == null)
			return;
		// Each match replaces the selection, so among several materials with the outline's path
		// the last one stays selected, scrolled into view.
		for (PbrMaterial material : (List<PbrMaterial>) materialsViewer.getInput())
			if (material.getAlbedoPath() != null && Objects.equals(material.getAlbedoPath(), border.getTexture().getPath()))
				materialsViewer.setSelection(new StructuredSelection(material), true);
	}

	public void apply() {
		// With no row selected the material is null and the static apply changes nothing.
		apply(geometryObject, (PbrMaterial) materialsViewer.getStructuredSelection().getFirstElement());
	}

	/** The object's outline takes the texture of the material, a wall the material itself. */
	public static void apply(GeometryObject geometryObject, PbrMaterial material) {
		CompoundShape border = geometryObject.getGeometry().getBorder();
		if (material == null)
			return;
		// The scene's texture for that path is reused when there is one; otherwise a new one is
		// made from the material's name and path.
		SceneTexture texture = ModelProvider.getSceneTexture(material.getAlbedoPath());
		if (border != null)
			border.setTexture(texture != null ? texture : new SceneTexture(material.getName(), material.getAlbedoPath()));
		// A wall also keeps the material itself, not only its outline's texture.
		if (geometryObject instanceof Wall wall)
			wall.setMaterial(material);
	}
}
