/*
 * Supplies shared fixtures for the article editors: a cabinet copy with a hinge and a foot, and
 * helpers that read and select table rows. The test drives the accessories editor of a placed
 * design through an add, an edit, a cancelled edit and a mask. Terminer writes the effective list
 * into the design and rebuilds the placed object. A second pass shows that a line the build cannot
 * use is refused and that Annuler keeps the design's articles.
 */
package dressing.ui;

import static dressing.ui.Dialogs.*;
import static org.junit.jupiter.api.Assertions.*;

import dressing.config.persistence.ResourceManagers;
import dressing.model.MechanicDesignCreator;
import dressing.model.Space3DFree;
import dressing.ui.parts.ProjectExplorerPart;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.Test;

import param.*;

public class DesignArticlesTest {

	static final ParamFactory F = ParamFactory.eINSTANCE;

	/** A copy of the shipped base cabinet, with a hinge accessoire and a foot quincaillerie of the catalogue. */
	public static MechanicDesign cabinet() {
		// Returns a copy, so tests can replace its article groups without touching the loaded
		// catalogue model.
		MechanicDesign design = EcoreUtil.copy(ResourceManagers.getIntance().getModelroot().getClasses().getDesignClasse().get(0)
				.getCategorie().get(0).getMechanicdesign().get(0));
		AccessoireInstance hinge = F.createAccessoireInstance();
		QuincaillerieInstance foot = F.createQuincaillerieInstance();
		hinge.setAccessoire(ResourceManagers.getIntance().getArticles().get(0));
		foot.setQuincaillerie(ResourceManagers.getIntance().getArticles().get(1));
		design.setAccessoires(F.createAccessoireInstanceGroup());
		design.getAccessoires().getAccessoires().add(hinge);
		design.setQuincailleries(F.createQuincaillerieInstanceGroup());
		design.getQuincailleries().getQuincailleries().add(foot);
		for (ArticleInstance article : List.of(hinge, foot)) {
			article.setName(article == hinge ? "Charnières" : "Pieds");
			article.setNombreFix(article == hinge ? 2 : 4);
		}
		return design;
	}

	public static List<String> rows(Composite composite) {
		List<String> rows = new ArrayList<>();
		// Joins columns 0, 2, 3, 5 and 6 of each row, as in "Pieds 4 3.200 TND Oui Instance /
		// remplacement": the name, the count, the price, Oui or Non for masked rows, and the
		// source.
		for (TableItem item : all(composite, Table.class).get(0).getItems())
			rows.add(String.join(" ", item.getText(0), item.getText(2), item.getText(3), item.getText(5), item.getText(6)));
		return rows;
	}

	public static void select(Composite composite, int... rows) {
		all(composite, Table.class).get(0).setSelection(rows);
		// SWT's setSelection raises no event, so the Selection event is sent by hand to let the
		// composite's listeners see the new selection.
		all(composite, Table.class).get(0).notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void articlesOfAPlacedDesignAreAddedOverriddenOrMaskedAsThoseOfAnInstanceThenTakenByTheDesignBuiltAgain() throws Throwable {
		MechanicDesign design = cabinet();
		Space3DFree placed = (Space3DFree) MechanicDesignCreator.getInstance().constructObject(design, MechanicDesignCreator.create);
		then(composite -> {
			then(window -> {
				set(all(window, Text.class).get(0), "Poignée");
				set(all(window, Combo.class).get(0), 0);
				set(all(window, Spinner.class).get(0), 3);
				press(window, "Terminer");
			});
			press(composite, "Ajouter Accessoire");
			// Row 2 is Pieds, since the added Poignée is listed first, ahead of Charnières.
			select(composite, 2);
			then(window -> {
				set(all(window, Spinner.class).get(0), 6);
				press(window, "Terminer");
			});
			press(composite, "Modifier");
			select(composite, 0);
			then(window -> {
				set(all(window, Text.class).get(0), "Autre");
				press(window, "Annuler");
			});
			press(composite, "Modifier");
			select(composite, 1);
			then(window -> window.getDefaultButton().notifyListeners(SWT.Selection, new Event()));
			press(composite, "Supprimer");
			// Poignée is a plain instance row, while Charnières (masked, Oui) and Pieds (count 6)
			// are replacements of design rows.
			assertEquals(List.of("Poignée 3 3.600 TND Non Instance", "Charnières 2 2.400 TND Oui Instance / remplacement",
					"Pieds 6 4.800 TND Non Instance / remplacement"), rows(composite));
			press(composite, "Terminer");
		});
		// opened from the menu of the design in the project explorer
		ProjectExplorerPart.openAccessoires(new Shell(display()), placed);
		rethrow();

		// After Terminer the design holds the effective articles: the masked hinge is gone,
		// Poignée is the only accessory and the feet count is 6. The placed object carries 3 and
		// 6.
		assertEquals(List.of("Poignée", "Pieds 6"), List.of(design.getAccessoires().getAccessoires().get(0).getName(),
				design.getQuincailleries().getQuincailleries().get(0).getName() + " " + design.getQuincailleries().getQuincailleries().get(0).getNombreFix()));
		assertEquals(1, design.getAccessoires().getAccessoires().size());
		assertEquals(List.of(3.0, 6.0), List.of(placed.getAccessoires().get(0).getNumber(), placed.getQuincailleries().get(0).getNumber()));
		// a line the design cannot be built with is refused, and "Annuler" leaves the design with the articles it had
		then(composite -> {
			select(composite, rows(composite).size() - 1);
			then(window -> {
				set(all(window, Text.class).get(1), "quatre");
				press(window, "Terminer");
			});
			press(composite, "Modifier");
			press(composite, "Terminer");
			// Terminer was refused, so the composite is still open.
			assertFalse(composite.isDisposed());
			press(composite, "Annuler");
		});
		ProjectExplorerPart.openAccessoires(new Shell(display()), placed);
		rethrow();
		// The feet have no nombre, so the refused "quatre" was not kept on the design.
		assertNull(design.getQuincailleries().getQuincailleries().get(0).getNombre());
		assertNull(ProjectExplorerPart.rebuild(placed));
	}
}
