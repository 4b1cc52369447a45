/*
 * Packs a small project into a zip under a single top folder and unzips it with
 * IOUtilities.UnzipFile. It checks that the returned path is that folder's absolute path under the
 * target, and that nested entries are extracted. deleteFolder then removes the whole tree, and a
 * missing archive makes UnzipFile return null.
 */
package dressing.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IOUtilitiesTest {

	@Test
	void packedProjectUnzippedIntoItsRootFolderThenDeleted(@TempDir Path dir) throws Exception {
		File zip = dir.resolve("kitchen.dress").toFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// Both entries share the kitchen/ prefix, which comes back as the project root. No
			// directory entries are written, so extraction has to create the parent folders
			// itself.
			for (String name : new String[] { "kitchen/project.xml", "kitchen/dressing1/dressing1.xml" }) {
				out.putNextEntry(new ZipEntry(name));
				out.write("<xml/>".getBytes());
				out.closeEntry();
			}
		}
		// The target directory does not exist yet when UnzipFile runs.
		String tmp = dir.resolve("projects/tmp").toString();

		String root = IOUtilities.UnzipFile(zip.getPath(), tmp);
		assertEquals(new File(tmp, "kitchen").getAbsolutePath(), root);
		assertTrue(new File(root, "dressing1/dressing1.xml").isFile());

		assertTrue(IOUtilities.deleteFolder(new File(root)));
		assertFalse(new File(root).exists());
		assertEquals(null, IOUtilities.UnzipFile(dir.resolve("missing.dress").toString(), tmp));
	}
}
