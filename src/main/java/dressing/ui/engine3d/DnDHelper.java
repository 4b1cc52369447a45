package dressing.ui.engine3d;

/**
 * The object being dragged onto the scene: the drag side stores it here, the scene's drop side
 * reads it, since the scene cannot read the palette's own transfer data.
 */
public class DnDHelper {
	public static Object transferedObject;
}
