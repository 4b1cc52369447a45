package dressing.ui.palette;

import java.util.ArrayList;
import java.util.List;

/**
 * A palette entry holding child groups and items, in the order they were added. Adding a child
 * makes this group its parent.
 */
public class PaletteGroup extends PaletteItem {

	private final List<PaletteGroup> palettegroupes = new ArrayList<PaletteGroup>();
	private final List<PaletteItem> paletteitems = new ArrayList<PaletteItem>();

	public PaletteGroup() {
	}

	/** A group runs no command. */
	public PaletteGroup(String name) {
		super(name, null);
	}

	public void addPaletteGroup(PaletteGroup group) {
		group.setParent(this);
		palettegroupes.add(group);
	}

	public void addPaletteItem(PaletteItem item) {
		item.setParent(this);
		paletteitems.add(item);
	}

	public List<PaletteGroup> getPalettegroupes() {
		return palettegroupes;
	}

	public List<PaletteItem> getPaletteitems() {
		return paletteitems;
	}

	/** Removes the child groups and items. */
	public void clear() {
		palettegroupes.clear();
		paletteitems.clear();
	}
}
