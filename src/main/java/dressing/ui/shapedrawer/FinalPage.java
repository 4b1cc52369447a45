/*
 * Callbacks for a page being shown or hidden; only hiding must be implemented.
 */
package dressing.ui.shapedrawer;

public interface FinalPage {
	
	default void onDisplay() {
		
	}
	void onHide();

}
