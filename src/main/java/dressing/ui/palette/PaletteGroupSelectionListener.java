package dressing.ui.palette;

/** Listener to receive notifications when a palette group name is selected */
@FunctionalInterface
public interface PaletteGroupSelectionListener {
	/** Method to manage the notification of a group selection */
	void groupSelected(PaletteGroup group);
}
