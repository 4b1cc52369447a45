package dressing.config;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Perspective factory: the scene fills the window.
 */
public class Perspective implements IPerspectiveFactory {
	 
    public void createInitialLayout(IPageLayout layout) {
        layout.setEditorAreaVisible(false);
        layout.addView("dressing.part.scene", IPageLayout.TOP, 0.5f, layout.getEditorArea());
    }
}
