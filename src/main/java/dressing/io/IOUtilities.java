package dressing.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class IOUtilities {

	/** Deletes the folder with everything under it; false when something is left. */
	public static boolean deleteFolder(File folder) {
		File[] children = folder.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFolder(child);
			}
		}
		return folder.delete();
	}

	/**
	 * Extracts the zip into destFolder. Returns the path of the folder that holds the whole
	 * archive (the first folder of its entries), or null when the archive has no root folder or
	 * cannot be read.
	 */
	public static String UnzipFile(String zipPath, String destFolder) {
		String rootFolder = null;
		try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(Paths.get(zipPath)))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				String name = entry.getName().replace('\\', '/');
				Path target = Paths.get(destFolder, name);
				if (entry.isDirectory()) {
					Files.createDirectories(target);
				} else {
					Files.createDirectories(target.getParent());
					Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
				}
				if (rootFolder == null && name.indexOf('/') > 0) {
					rootFolder = new File(destFolder, name.substring(0, name.indexOf('/'))).getAbsolutePath();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return rootFolder;
	}
}
