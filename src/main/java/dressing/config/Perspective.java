package dressing.config;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Perspective factory: the scene in the middle, the palette on its left, the project explorer on
 * its right and the 2D piece view below it.
 */
public class Perspective implements IPerspectiveFactory {
	 
    public void createInitialLayout(IPageLayout layout) {
        layout.setEditorAreaVisible(false);
        layout.addView("dressing.part.scene", IPageLayout.TOP, 0.5f, layout.getEditorArea());
        layout.addView("dressing.part.palette", IPageLayout.LEFT, 0.2f, "dressing.part.scene");
        layout.addView("dressing.part.projectexplorer", IPageLayout.RIGHT, 0.75f, "dressing.part.scene");
        layout.addView("dressing.part.edit2dpiece", IPageLayout.BOTTOM, 0.65f, "dressing.part.scene");
    }
}
