/*
 * Supplies a JFace viewer's elements from a List input, copied to an array in list order.
 */
package dressing.ui;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;

class TexturesContentProvider implements IStructuredContentProvider {
    @Override
    public Object[] getElements(Object inputElement) {
        List<?> textures = (List<?>) inputElement;
        return textures.toArray();
    }
}
