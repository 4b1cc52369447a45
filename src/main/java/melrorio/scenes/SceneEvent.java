package melrorio.scenes;

/**
 * Topics of the scene events; an event is published under the constant's name().
 */
public enum SceneEvent {
	/** The 3D models of the catalogue changed. */
	UPDATE_DATAMODEL,
	/** A world object was edited; the payload is the object. */
	OBJECT_CHANGED,
	/** A stage camera moved or zoomed; the payload is the camera. */
	STAGE_CAMERA_CHANGED,
	/** A side of the object editor's view cube was chosen; the payload is a TargetCamera.SIDE. */
	SIDE_PROJECTION
}
