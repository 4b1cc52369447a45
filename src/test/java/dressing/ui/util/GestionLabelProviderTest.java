/*
 * Checks the text the label provider gives: assembly clusters from the library by name, clusters
 * made locally with a "[Local] " prefix, textures as the name alone or "name | code" once a code
 * is set, chants by their library label, and an empty string for null.
 */
package dressing.ui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import dressing.config.persistence.ResourceManagers;
import param.AssemblySystemCluster;
import param.MaterialTexture;
import param.ParamFactory;

class GestionLabelProviderTest {

	@Test
	void labelsOfLibraryAndLocalElements() {
		GestionLabelProvider labels = GestionLabelProvider.getInstance();
		ResourceManagers library = ResourceManagers.getIntance();
		assertEquals("Tourillons", labels.getText(library.getApplication().getAssemblySystems().getAssemblyClusters().get(0)));
		// Made by the factory and never added to the library, this cluster gets the local prefix.
		AssemblySystemCluster local = ParamFactory.eINSTANCE.createAssemblySystemCluster();
		local.setName("Excentriques");
		assertEquals("[Local] Excentriques", labels.getText(local));

		MaterialTexture texture = ParamFactory.eINSTANCE.createMaterialTexture();
		texture.setName("Chêne");
		assertEquals("Chêne", labels.getText(texture));
		texture.setCode("CH01");
		assertEquals("Chêne | CH01", labels.getText(texture));
		assertEquals("Chant blanc 0,8", labels.getText(library.getChants().getChant().get(0)));
		assertEquals("", labels.getText(null));
	}
}
