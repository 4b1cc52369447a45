package dressing.ui.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;

/**
 * Loading, resizing and saving of the texture and preview images (files or URLs) as SWT images.
 * Failures are printed and give null or false; nothing is thrown.
 */
public class ImageLoaderCache {

	private static ImageLoaderCache instance;

	public static synchronized ImageLoaderCache getInstance() {
		if (instance == null)
			instance = new ImageLoaderCache();
		return instance;
	}

	/** True for the path of a readable PNG, JPEG, GIF or BMP file. */
	public static boolean isValidImagePath(String path) {
		if (path == null || path.isEmpty() || format(path) < 0)
			return false;
		File file = new File(path);
		return file.isFile() && file.canRead();
	}

	private static int format(String path) {
		String name = path.toLowerCase(Locale.ROOT);
		if (name.endsWith(".png"))
			return SWT.IMAGE_PNG;
		if (name.endsWith(".jpg") || name.endsWith(".jpeg"))
			return SWT.IMAGE_JPEG;
		if (name.endsWith(".gif"))
			return SWT.IMAGE_GIF;
		if (name.endsWith(".bmp"))
			return SWT.IMAGE_BMP;
		return -1;
	}

	/** The image of a file path or of a URL, on the default display; null when it cannot be read. */
	public static Image createImageFromPathOrUrl(String pathOrUrl) {
		try (InputStream in = pathOrUrl.contains("://") ? new URL(pathOrUrl).openStream()
				: new FileInputStream(pathOrUrl)) {
			return new Image(Display.getDefault(), in);
		} catch (Exception e) {
			System.err.println("image not read: " + pathOrUrl);
			return null;
		}
	}

	/** The file name at the end of a path or URL, without its query. */
	public static String getImageNameFromURL(String pathOrUrl) {
		String name = pathOrUrl.replaceAll("[?#].*$", "");
		return name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
	}

	/** A new image of the given size; the image given is disposed. */
	public Image resizeImage(Image image, int width, int height) {
		ImageData scaled = image.getImageData().scaledTo(width, height);
		Image resized = new Image(image.getDevice(), scaled);
		image.dispose();
		return resized;
	}

	/** Writes the image in the format of the path's extension (PNG when unknown). */
	public void saveImageToFile(Image image, String path) {
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { image.getImageData() };
		new File(path).getAbsoluteFile().getParentFile().mkdirs();
		try {
			loader.save(path, format(path) < 0 ? SWT.IMAGE_PNG : format(path));
		} catch (RuntimeException e) {
			System.err.println("image not saved: " + path + ": " + e.getMessage());
		}
	}
}
