package melrorio.object3d;

import geometry.CompoundObject;

/**
 * An object made of a flat outline with holes: a floor, a ceiling, a worktop, a wall.
 */
public class GeometryObject extends WorldObject {
	protected CompoundObject geometry = new CompoundObject();
	/** The name of the SceneTexture.CATEGORY of the object's materials, or null. */
	protected Object userData;

	public GeometryObject() {
		type = ObjectType.POLY;
	}

	public CompoundObject getGeometry() {
		return geometry;
	}

	public void setGeometry(CompoundObject geometry) {
		this.geometry = geometry;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	@Override
	public Object2D create2DObject() {
		return new GeometryObject2D(this);
	}
}
