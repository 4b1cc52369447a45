/*
 * Contract to list resource files under a path, load a URI's data and persist objects.
 */
package dressing.config.persistence;

import java.io.File;
import java.util.List;

public interface PersistenceManager {

	List<File> loadRessources(String parentPath);

	void loadData(String resourceURI, Object encapsulatedData);

	void persist(Object sourceObject) ;
}
