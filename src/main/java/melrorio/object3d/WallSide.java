package melrorio.object3d;

/**
 * One face of a wall, built for one edge of its perimeter, as an object of the 3D room: it points
 * back to its wall, so that picking it selects the wall.
 */
public class WallSide extends WorldObject {
	private final GeometryObject wall;

	public WallSide(GeometryObject wall) {
		this.wall = wall;
		type = ObjectType.POLY;
		name = wall.getName();
		staticobject = true;
		moveable = false;
	}

	public GeometryObject getWall() {
		return wall;
	}
}
