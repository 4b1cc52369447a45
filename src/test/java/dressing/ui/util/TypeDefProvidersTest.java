/*
 * Checks that the content provider returns a TypeDef's elements, or a list's items, as an array
 * and null for anything else. It also checks that the label provider names elements and options,
 * and gives an empty string for other objects.
 */
package dressing.ui.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import param.Option;
import param.ParamFactory;
import param.TypeDef;
import param.TypeDefElement;

class TypeDefProvidersTest {

	@Test
	void aTypedParameterComboListsTheElementsByName() {
		TypeDef type = ParamFactory.eINSTANCE.createTypeDef();
		TypeDefElement yes = ParamFactory.eINSTANCE.createTypeDefElement();
		// The key differs from the name, and the label must show the name.
		yes.setKey("true");
		yes.setName("Oui");
		type.getTypedefelement().add(yes);
		Option option = ParamFactory.eINSTANCE.createOption();
		option.setName("Vitrée");

		TypeDefContentProvider content = TypeDefContentProvider.getInstance();
		assertArrayEquals(new Object[] { yes }, content.getElements(type));
		assertArrayEquals(new Object[] { option }, content.getElements(List.of(option)));
		assertNull(content.getElements("x"));
		TypeDefElementLabelProvider labels = TypeDefElementLabelProvider.getInstance();
		assertEquals("Oui", labels.getText(yes));
		assertEquals("Vitrée", labels.getText(option));
		assertEquals("", labels.getText(type));
	}
}
