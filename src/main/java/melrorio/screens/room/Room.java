/*
 * Holds the corner points given to the constructor, with fields for a wall list and a wall height.
 */
package melrorio.screens.room;

import com.badlogic.gdx.math.Vector3;

import melrorio.object3d.Wall;

import java.util.ArrayList;

public class Room {

    private Vector3[] corners;
    private ArrayList<Wall> walls;
    private float wallHeight;


    public Room(Vector3[] corners) {
        this.corners = corners;
    }

    public void createWalls(){

    }
}
