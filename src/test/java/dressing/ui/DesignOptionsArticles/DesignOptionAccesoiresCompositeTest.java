package dressing.ui.DesignOptionsArticles;

import static dressing.ui.DesignArticlesTest.*;
import static dressing.ui.Dialogs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.Test;

import param.*;

class DesignOptionAccesoiresCompositeTest {

	@Test
	void selectedDesignArticlesOfAnOptionAreMaskedTogetherAndViewedUnchanged() throws Throwable {
		MechanicDesign design = cabinet();
		design.setOptions(ParamFactory.eINSTANCE.createOptionGroup());
		Option option = ParamFactory.eINSTANCE.createOption();
		design.getOptions().getOptions().add(option);
		DesignOptionAccesoiresComposite composite = new DesignOptionAccesoiresComposite(new Shell(display()), option, SWT.NONE);
		select(composite, 0);
		then(window -> {
			assertTrue(all(window, Button.class).stream().noneMatch(b -> b.getText().equals("Terminer")));
			assertFalse(all(window, Text.class).get(0).isEnabled());
			press(window, "Fermer");
		});
		press(composite, "Voir");
		select(composite, 0, 1);
		then(window -> window.getDefaultButton().notifyListeners(SWT.Selection, new Event()));
		press(composite, "Supprimer");
		rethrow();

		assertEquals(List.of("Charnières 2 2.400 TND Oui Instance / remplacement", "Pieds 4 3.200 TND Oui Instance / remplacement"),
				rows(composite));
		assertSame(design.getQuincailleries().getQuincailleries().get(0), option.getInstanceQuincailleries().getQuincailleries().get(0).getReference());
	}
}
