package dressing.ui.engine3d;

/**
 * A texture image known to the application: its name, its file and what it dresses (a category).
 */
public class SceneTexture {

	public enum CATEGORY {
		ELEMENT("Elément"), FLOOR("Sol"), MARBLE("Plan de travail"), CEILING("Plafond");

		private final String displayName;

		CATEGORY(String displayName) {
			this.displayName = displayName;
		}

		public String getDisplayName() {
			return displayName;
		}
	}

	private final String name;
	private final String path;
	private CATEGORY category = CATEGORY.ELEMENT;

	public SceneTexture(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public CATEGORY getCategory() {
		return category;
	}

	public void setCategory(CATEGORY category) {
		this.category = category;
	}

	@Override
	public String toString() {
		return name;
	}
}
