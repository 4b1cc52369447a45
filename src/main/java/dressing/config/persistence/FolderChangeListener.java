/*
 * Callbacks that take the path of a created, modified or deleted file.
 */
package dressing.config.persistence;

import java.nio.file.Path;

public interface FolderChangeListener {
    void fileCreated(Path file);
    void fileModified(Path file);
    void fileDeleted(Path file);
}
