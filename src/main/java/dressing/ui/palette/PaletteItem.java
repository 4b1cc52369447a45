/*
 * Holds one palette entry: a display name, image and preview paths, a command string, an attached
 * data object and a parent group. It also carries delete, modify and export-copy flags, which
 * start as true, plus a set of free-text tags and a map of uppercased attributes. Callers usually
 * build an item from a name and then fill the rest through setters.
 */
package dressing.ui.palette;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PaletteItem {
	
	private String name;
	private String image;
	private String previewImage;
	private String targetclass;//Class cible
	
	public String cmd; // Commande a realiser en cas d'action sur l'item
	
	private String modelobject; //Class MechanicDesign ou le modele 3D
    private PaletteGroup parent;
	//Objet associe a l'item (MechanicDesign ...)
	private Object data=null;
	private boolean deletable=true;
	private boolean modifiable=true;
	private boolean exportcopy=true;
	/**
	 * Filled through addTag, but getTags returns this same set, so anything a caller adds to it
	 * directly skips the trimming and blank filter.
	 */
	private Set<String> tags = new HashSet<String>();
	/**
	 * Maps an uppercased attribute name to the set of its uppercased values, and getAttributes
	 * hands out this same live map.
	 */
	private final Map<String, Set<String>> attributes = new HashMap<String,Set<String>>();
	
	
	public PaletteItem(String  name,String image,String targetclass, String cmd) {
		this.name = name;
		this.image=image;
		this.targetclass=targetclass;
		this.cmd=cmd;
	}
	public PaletteItem(String  name, String cmd) {
		this.name = name;
		this.cmd=cmd;
	}
	
	/**
	 * Presets the command string; PaletteProvider builds each of its items with this constructor.
	 */
	public PaletteItem(String  name) {
		this.name = name;
		this.cmd="dressing.command.addMechanicDesign";
	}
	
	
	
	/**
	 * Leaves every string, the parent and the data null; the flags, tag set and attribute map
	 * still get their defaults.
	 */
	public PaletteItem() {
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getImage() {
		return image;
	}
	public void setTargetclass(String targetclass) {
		this.targetclass = targetclass;
	}
	public String getTargetclass() {
		return targetclass;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	public String getCmd() {
		return cmd;
	}
	public void setParent(PaletteGroup parent) {
		this.parent = parent;
	}
	public PaletteGroup getParent() {
		return parent;
	}
	
	public String getModelobject() {
		return modelobject;
	}
	public void setModelobject(String modelobject) {
		this.modelobject = modelobject;
	}
	
	
	public Object getData() {
		return data;
	}
	public void setData(Object data) {
		this.data = data;
	}
	public boolean isDeletable() {
		return deletable;
	}
	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}
	public boolean isModifiable() {
		return modifiable;
	}
	public void setModifiable(boolean modifiable) {
		this.modifiable = modifiable;
	}
	public boolean isExportcopy() {
		return exportcopy;
	}
	public void setExportcopy(boolean exportcopy) {
		this.exportcopy = exportcopy;
	}
	public String getPreviewImage() {
		return previewImage;
	}
	public void setPreviewImage(String previewImage) {
		this.previewImage = previewImage;
	}
	
	public Set<String> getTags() {
		return tags;
	}
	/**
	 * Null, empty and blank tags are ignored. Others are stored trimmed, and a duplicate collapses into
	 * one entry.
	 */
	public void addTag(String tag) {
		if ( (tag != null) && (! tag.isBlank()) )
		tags.add(tag.trim());
	}
	/**
	 * Both name and value are uppercased, so ("PortType","Francaise") and ("PORTTYPE","FRANCAISE")
	 * end up in one entry; the values for a name pile up in a set, so duplicates collapse, and a
	 * null name or value throws NullPointerException from toUpperCase.
	 */
	public void addAttribute(String attribute, String value) {
		attributes.computeIfAbsent(attribute.toUpperCase(), k->new HashSet<String>()).add(value.toUpperCase());
	}
	public Map<String,Set<String>> getAttributes() {
		return attributes;
	}

}
