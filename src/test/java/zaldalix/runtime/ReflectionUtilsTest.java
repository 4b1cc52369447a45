/*
 * Checks how ReflectionUtils resolves type names and which classes count as simple types.
 */
package zaldalix.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ReflectionUtilsTest {

	@Test
	void resolvesSimpleTypes() {
		// The primitive name "int" resolves to the boxed Integer class, not int.class.
		assertEquals(Integer.class, ReflectionUtils.getClass("int"));
		assertTrue(ReflectionUtils.isSimpleType(String.class));
		assertFalse(ReflectionUtils.isSimpleType(java.util.ArrayList.class));
	}
}
