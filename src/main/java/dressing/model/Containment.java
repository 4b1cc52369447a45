/*
 * Plain record linking a contained object to its container by UUID, with the contained object's
 * position and size relative to that container, a fixed-size flag and the container's name. It has
 * only getters and setters; the vectors are stored and returned as the same references, so
 * mutating a returned Vector3 changes this record.
 */
package dressing.model;

import com.badlogic.gdx.math.Vector3;

import java.util.UUID;

public class Containment {

    private UUID containerUUID;
    private UUID containedUUID;
    private Vector3 relativePosition;
    private Vector3 relativeSize;
    /**
     * Backs isFixedSize and setFixedSize; false until set.
     */
    private boolean isFixedSize;
    private String containerName;

    public UUID getContainerUUID() {
        return containerUUID;
    }

    public void setContainerUUID(UUID containerUUID) {
        this.containerUUID = containerUUID;
    }

    public UUID getContainedUUID() {
        return containedUUID;
    }

    public void setContainedUUID(UUID containedUUID) {
        this.containedUUID = containedUUID;
    }

    public Vector3 getRelativePosition() {
        return relativePosition;
    }

    public void setRelativePosition(Vector3 relativePosition) {
        this.relativePosition = relativePosition;
    }

    public boolean isFixedSize() {
        return isFixedSize;
    }

    public void setFixedSize(boolean isFixedSize) {
        this.isFixedSize = isFixedSize;
    }

    public String getContainerName() {
        return containerName;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public Vector3 getRelativeSize() {
        return relativeSize;
    }

    public void setRelativeSize(Vector3 relativeSize) {
        this.relativeSize = relativeSize;
    }

}
