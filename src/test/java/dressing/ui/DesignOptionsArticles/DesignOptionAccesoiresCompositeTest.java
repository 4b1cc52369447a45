/*
 * Drives the accessories composite of a design option, opened from the palette, masking both
 * design articles at once and ending with either Annuler or Terminer. The design sits in an XMI
 * resource on a temporary file, so the file's contents show whether Terminer saved it and whether
 * Annuler left it unsaved.
 */
package dressing.ui.DesignOptionsArticles;

import static dressing.ui.DesignArticlesTest.*;
import static dressing.ui.Dialogs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.Test;

import dressing.ui.parts.PalettePart;
import param.*;

class DesignOptionAccesoiresCompositeTest {

	/** Opens the option's accessories from its menu in the palette, masks both articles, and ends with that button. */
	static void maskBoth(Option option, String end) throws Throwable {
		then(composite -> {
			select(composite, 0);
			then(window -> {
				// Opened through Voir, the article window is read-only, with no Terminer button
				// and a disabled name field.
				assertTrue(all(window, Button.class).stream().noneMatch(b -> b.getText().equals("Terminer")));
				assertFalse(all(window, Text.class).get(0).isEnabled());
				press(window, "Fermer");
			});
			press(composite, "Voir");
			select(composite, 0, 1);
			// The default button confirms deleting both selected rows.
			then(window -> window.getDefaultButton().notifyListeners(SWT.Selection, new Event()));
			press(composite, "Supprimer");
			assertEquals(List.of("Charnières 2 2.400 TND Oui Instance / remplacement", "Pieds 4 3.200 TND Oui Instance / remplacement"),
					rows(composite));
			press(composite, end);
		});
		PalettePart.openAccessoires(new Shell(display()), option);
		rethrow();
	}

	@Test
	void selectedDesignArticlesOfAnOptionAreMaskedTogetherThenSavedOrPutBackOnCancel() throws Throwable {
		MechanicDesign design = cabinet();
		design.setOptions(ParamFactory.eINSTANCE.createOptionGroup());
		Option option = ParamFactory.eINSTANCE.createOption();
		design.getOptions().getOptions().add(option);
		Path file = Files.createTempFile("option", ".xmi");
		new XMIResourceImpl(URI.createFileURI(file.toString())).getContents().add(design);
		maskBoth(option, "Annuler");
		// After Annuler the option has no hardware override and the file is still empty, so
		// nothing was saved.
		assertTrue(option.getInstanceQuincailleries() == null || option.getInstanceQuincailleries().getQuincailleries().isEmpty());
		assertTrue(Files.readString(file).isEmpty());
		maskBoth(option, "Terminer");
		// Terminer leaves a masking override whose reference is the design's foot, written to the
		// file with disabled set.
		assertSame(design.getQuincailleries().getQuincailleries().get(0), option.getInstanceQuincailleries().getQuincailleries().get(0).getReference());
		assertTrue(Files.readString(file).contains("disabled=\"true\""));
		Files.delete(file);
	}
}
