/*
 * Turns each ticked catalogue accessory into a library article priced from the catalogue, matched
 * by name against the existing articles, and saves every library file it touched.
 */
package dressing.ui;

import dressing.config.persistence.ResourceManagers;
import dressing.util.dto.Accessory;
import dressing.util.dto.AccessoryResponse;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.resource.Resource;

import param.Article;
import param.ParamFactory;

/**
 * Import of the accessories of a catalogue file (an AccessoryResponse in JSON) as library articles:
 * an article of the same name gets the catalogue price, the others are added to articles.xmi.
 */
public class ImportAccessoiresWindow extends CatalogueImportWindow<Accessory> {

	public ImportAccessoiresWindow() {
		super("Importer des accessoires", AccessoryResponse.class, "Référence", "Désignation", "Prix");
	}

	@Override
	protected String getColumnText(Accessory item, int column) {
		// Column 0 is the reference, column 1 the label, and any other column the price.
		return column == 0 ? item.getReference() : column == 1 ? item.getLabel() : String.valueOf(item.getPrice());
	}

	@Override
	protected void importItems(List<Accessory> items) {
		List<Article> articles = ResourceManagers.getIntance().getArticles();
		Resource resource = ResourceManagers.getIntance().getLibraryResource("articles.xmi");
		Set<Resource> changed = new LinkedHashSet<>();
		for (Accessory accessory : items) {
			// The label is the article name, with the reference used when the accessory has no
			// label.
			String name = accessory.getLabel() != null ? accessory.getLabel() : accessory.getReference();
			Article article = articles.stream().filter(a -> name.equals(a.getName())).findFirst().orElse(null);
			// An unknown name makes a new article in articles.xmi, also added to the list so that
			// a later item of the same name updates it.
			if (article == null) {
				article = ParamFactory.eINSTANCE.createArticle();
				article.setName(name);
				resource.getContents().add(article);
				articles.add(article);
			}
			article.setPrix(accessory.getPrice());
			// The set saves each file once, including a file other than articles.xmi that holds a
			// matched article.
			changed.add(article.eResource());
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
