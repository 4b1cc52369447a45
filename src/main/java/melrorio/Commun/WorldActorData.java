/*
 * Mutable holder that pairs a Wall with a float height level; until set, the wall is null and the
 * height is 0.
 */
package melrorio.Commun;

import melrorio.object3d.Wall;

public class WorldActorData {
    
    private Wall wall;
    private float heightLevel;

    public Wall getWall() {
        return wall;
    }
    
    public void setWall(Wall wall) {
        this.wall = wall;
    }

    public float getHeightLevel() {
        return heightLevel;
    }

    public void setHeightLevel(float heightLevel) {
        this.heightLevel = heightLevel;
    }
    
}
