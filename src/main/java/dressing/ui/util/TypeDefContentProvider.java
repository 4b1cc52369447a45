/*
 * Turns a viewer's input into the array of elements a JFace structured viewer shows: a TypeDef
 * gives its typedef elements and a Collection gives its own items. getInstance hands out one
 * shared instance, created on first call.
 */
package dressing.ui.util;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;

import param.TypeDef;

public class TypeDefContentProvider implements IStructuredContentProvider {

	private static TypeDefContentProvider instance;

	public TypeDefContentProvider() {
	}

	public static TypeDefContentProvider getInstance() {
		synchronized (TypeDefContentProvider.class) {
			if (instance == null) {
				instance = new TypeDefContentProvider();
			}
			return instance;
		}
	}

	@Override
	public Object[] getElements(final Object inputElement) {
		// Anything other than a TypeDef or a Collection, null included, falls through to the null
		// return below.
		if (inputElement != null && inputElement instanceof TypeDef) {
			final TypeDef input = (TypeDef) inputElement;
			return input.getTypedefelement().toArray();
		}
		if (inputElement instanceof Collection<?>) {
			return ((Collection<?>) inputElement).toArray();
		}
		return null; // SHOULD NOT HPPENS NORMALLY
	}

}
