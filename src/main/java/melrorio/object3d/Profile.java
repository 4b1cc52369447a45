/*
 * Keeps a profile's contour points and triangles in two transient lists, exposed directly by their
 * getters; createModel is overridden empty, so both lists start and stay empty unless callers fill
 * them.
 */
package melrorio.object3d;

import com.badlogic.gdx.math.Vector3;

import geometry.Triangle3D;

import java.util.ArrayList;
import java.util.List;

/*
* Represents the triangle model of a profile
* */
public class Profile extends DoorHandle {

    protected transient List<Vector3> contour = new ArrayList<>();
    protected transient List<Triangle3D> triangles = new ArrayList<>();

    public List<Vector3> getContour() {
        return contour;
    }

    public List<Triangle3D> getTriangles() {
        return triangles;
    }

    public Profile() {

    }

    @Override
    public void createModel() {
    }
}
