/*
 * Checks that the provider turns a List input into an array of its elements, in order, and that an
 * array input fails with ClassCastException.
 */
package dressing.ui.exemples.tableaux;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

class ClientContentProviderTest {

	@Test
	void listInArrayOut() {
		Personne a = new Personne("Ali", "Sami", 30, "LAI5"), b = new Personne("Bea", "Lou", 20, "LAI4");
		ClientContentProvider provider = new ClientContentProvider();
		assertArrayEquals(new Object[] { a, b }, provider.getElements(List.of(a, b)));
		assertThrows(ClassCastException.class, () -> provider.getElements(new Personne[] { a }));
	}
}
