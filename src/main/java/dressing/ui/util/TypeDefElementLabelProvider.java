/*
 * Gives JFace viewers the text for each row: the name of a TypeDefElement or an Option, and an
 * empty string for anything else, null included. getInstance returns one shared instance, created
 * on the first call while holding a lock on the class.
 */
package dressing.ui.util;

import org.eclipse.jface.viewers.LabelProvider;

import param.Option;
import param.TypeDefElement;

public class TypeDefElementLabelProvider extends LabelProvider {

	private static TypeDefElementLabelProvider instance;
	
	public static TypeDefElementLabelProvider getInstance() {
		synchronized (TypeDefElementLabelProvider.class) {
			if (instance == null)
				instance = new TypeDefElementLabelProvider();
			return instance;
		}
	}

	@Override
	public String getText(final Object element) {
		if (element != null && element instanceof TypeDefElement) {
			final TypeDefElement value = (TypeDefElement) element;
			return value.getName();
		}
		if (element != null && element instanceof Option) {
			final Option value = (Option) element;
			return value.getName();
		}
		return ""; //$NON-NLS-1$
	}
	
}
