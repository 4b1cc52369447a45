/*
 * Turns each ticked texture combination into a library material textured with its image, and
 * copies that image from the catalogue's folder to the workspace textures folder. Materials are
 * matched by name, new ones are added to materials.xmi, and every touched library file is saved
 * once at the end.
 */
package dressing.ui;

import dressing.config.WorkspaceConfiguration;
import dressing.config.persistence.ResourceManagers;
import dressing.util.dto.TextureCombination;
import dressing.util.dto.TextureCombinationResponse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.resource.Resource;

import param.Material;
import param.ParamFactory;

/**
 * Import of the texture combinations of a catalogue file (a TextureCombinationResponse in JSON) as
 * library materials textured with the combination's image. The image files found beside the
 * catalogue are copied to the library textures; a material of the same name takes the new image
 * (and the catalogue's thickness, when given), the others are added to materials.xmi.
 */
public class ImportMaterialWindow extends CatalogueImportWindow<TextureCombination> {

	public ImportMaterialWindow() {
		super("Importer des matériaux", TextureCombinationResponse.class, "Désignation", "Texture", "Support", "Épaisseur");
	}

	@Override
	protected String getColumnText(TextureCombination item, int column) {
		// A missing texture, support or thickness shows as an empty cell.
		switch (column) {
		case 0:
			return item.getLabel();
		case 1:
			return item.getTexture() == null ? null : item.getTexture().getLabel();
		case 2:
			return item.getSupport() == null ? null : item.getSupport().getLabel();
		default:
			return item.getThickness() == null ? null : String.valueOf(item.getThickness().getValue());
		}
	}

	@Override
	protected void importItems(List<TextureCombination> items) {
		List<Material> materials = ResourceManagers.getIntance().getMaterials();
		Resource resource = ResourceManagers.getIntance().getLibraryResource("materials.xmi");
		Set<Resource> changed = new LinkedHashSet<>();
		// materials.xmi is saved even when every item matched an existing material.
		changed.add(resource);
		for (TextureCombination combination : items) {
			String image = combination.getTexture() == null ? null : combination.getTexture().getImage();
			// The name falls back from the combination label to the texture label, then to the
			// image file name.
			String name = combination.getLabel() != null ? combination.getLabel()
					: combination.getTexture() != null ? combination.getTexture().getLabel() : image;
			Material material = materials.stream().filter(m -> m.getName() != null && m.getName().equals(name)).findFirst().orElse(null);
			if (material == null) {
				material = ParamFactory.eINSTANCE.createMaterial();
				material.setName(name);
				resource.getContents().add(material);
				materials.add(material);
			}
			material.setImage(image);
			// A combination without an image clears the image and turns texturing off, on an
			// existing material too.
			material.setApplyTexture(image != null);
			// Without a catalogue thickness, the material keeps its current one.
			if (combination.getThickness() != null)
				material.setEpaisseur(combination.getThickness().getValue());
			changed.add(material.eResource());
			// The image path is taken relative to the loaded catalogue's folder; an image not
			// found there is not copied, though the material still refers to it.
			File source = image == null ? null : new File(new File(file).getAbsoluteFile().getParentFile(), image);
			try {
				if (source != null && source.isFile())
					Files.copy(source.toPath(), new File(WorkspaceConfiguration.DRESSING_TEXTURES_FOLDER, image).toPath(),
							StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				// A failed copy is printed and the import goes on with the next item.
				e.printStackTrace();
			}
		}
		for (Resource library : changed) {
			try {
				library.save(ResourceManagers.saveOptions);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
