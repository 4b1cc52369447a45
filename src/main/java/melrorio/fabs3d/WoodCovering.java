package melrorio.fabs3d;

import melrorio.object3d.WorldObject;

/**
 * Wood cladding of a surface, a model made in place rather than taken from the library: the scene
 * export writes its model instead of looking for a library file.
 */
public class WoodCovering extends WorldObject {

	public WoodCovering() {
		type = ObjectType.MODELED;
		name = "Habillage bois";
	}
}
