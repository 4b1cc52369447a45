/*
 * Root palette group type; it adds nothing to PaletteGroup.
 */
package dressing.ui.palette;

public class PaletteProject extends PaletteGroup {
	
	

}
