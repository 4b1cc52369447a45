package dressing.config;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Perspective factory whose layout stays exactly as the workbench hands it over.
 */
public class Perspective implements IPerspectiveFactory {
	 
    /**
     * The initial layout is left as provided, without any added views or folders.
     */
    public void createInitialLayout(IPageLayout layout) {
    }
}
