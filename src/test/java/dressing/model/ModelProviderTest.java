package dressing.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.Test;

import dressing.config.WorkspaceConfiguration;
import param.MaterialTypeInstance;
import param.ParamFactory;

class ModelProviderTest {

	@Test
	void aTextureFileMadeAtAnEarlierStartIsTheFinishsTexture() throws Exception {
		Path file = Files.createTempFile(Path.of(WorkspaceConfiguration.TEXTURES_FOLDER), "noyer", ".png");
		Files.copy(Path.of(WorkspaceConfiguration.DRESSING_TEXTURES_FOLDER, "chene.png"), file, StandardCopyOption.REPLACE_EXISTING);
		MaterialTypeInstance finish = ParamFactory.eINSTANCE.createMaterialTypeInstance();
		finish.setTexture(file.getFileName().toString());
		assertEquals(finish.getTexture(), ModelProvider.getMaterialSceneTexture(finish).getName());
	}
}
