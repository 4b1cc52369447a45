/*
 * Resolves each material's image path, loads it once as a 16 by 16 thumbnail for the first column,
 * and supplies the text for both columns. A single shared instance keeps the thumbnails, keyed by
 * resolved path, until dispose().
 */
package dressing.ui.util;

import dressing.config.WorkspaceConfiguration;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

import param.Material;

/**
 * Labels of a material list in the columns of StaticUiObjects.getMaterialColumns(): the small
 * texture image and the name, then the image file. The images are kept here and disposed with the
 * provider.
 */
public class SingleImageItemLabelProvider extends LabelProvider implements ITableLabelProvider {

	public static final int IMAGE_SIZE = 16;
	private static SingleImageItemLabelProvider instance;
	private final Map<String, Image> images = new HashMap<>();

	public static synchronized SingleImageItemLabelProvider getInstance() {
		if (instance == null)
			instance = new SingleImageItemLabelProvider();
		return instance;
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		if (columnIndex != 0 || !(element instanceof Material) || ((Material) element).getImage() == null)
			return null;
		String path = ((Material) element).getImage();
		// A path that is not a readable image file is tried again inside the textures folder; for
		// example, wood.jpg becomes the folder path, the separator, then wood.jpg.
		if (!ImageLoaderCache.isValidImagePath(path))
			path = WorkspaceConfiguration.DRESSING_TEXTURES_FOLDER + File.separator + path;
		if (!ImageLoaderCache.isValidImagePath(path))
			return null;
		// A failed read yields null, which computeIfAbsent does not store, so that path is read
		// again on the next call.
		return images.computeIfAbsent(path, key -> {
			Image image = ImageLoaderCache.createImageFromPathOrUrl(key);
			return image == null ? null : ImageLoaderCache.getInstance().resizeImage(image, IMAGE_SIZE, IMAGE_SIZE);
		});
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		if (!(element instanceof Material))
			return "";
		Material material = (Material) element;
		// Column 0 gives the name; every other index gives the image path.
		String text = columnIndex == 0 ? material.getName() : material.getImage();
		return text == null ? "" : text;
	}

	@Override
	public String getText(Object element) {
		return getColumnText(element, 0);
	}

	@Override
	public void dispose() {
		images.values().forEach(Image::dispose);
		images.clear();
		super.dispose();
	}
}
