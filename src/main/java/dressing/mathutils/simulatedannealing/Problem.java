package dressing.mathutils.simulatedannealing;

import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

/**
 * The points to visit; the Solver orders them into a short open path.
 */
public class Problem {
    public ArrayList<Vector3> points = new ArrayList<>();
}
