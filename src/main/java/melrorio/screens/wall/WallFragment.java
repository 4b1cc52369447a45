package melrorio.screens.wall;

/**
 * The thickness and height (metres) one edge of a wall is built with, in place of the wall's own.
 */
public class WallFragment {
	private final float thickness;
	private final float height;

	public WallFragment(float thickness, float height) {
		this.thickness = thickness;
		this.height = height;
	}

	public float getThickness() {
		return thickness;
	}

	public float getHeight() {
		return height;
	}
}
