/*
 * Checks what a scene reports for a plan edge. Objects placed as constraints come back as a window
 * record and a door record for the wall they stand in. A wall elsewhere, or a scene with no
 * objects, gets null.
 */
package melrorio.scenes;

import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import dressing.mathutils.Edge;
import melrorio.object3d.ModeledObject;
import melrorio.screens.room.RoomController;

class SceneTest {

	@Test
	void theObjectsHeldInAWallAreItsDoorOnTheFloorAndItsHoleAbove() {
		Scene scene = new Scene();
		Matrix4 planToWorld = RoomController.getInstance().getSceneToWorldTransform();
		// a 3 m wall along x on the plan, the room on its north side (world z < 0)
		Edge edge = new Edge(new Vector2(), new Vector2(30000, 0));
		Edge other = new Edge(new Vector2(0, 20000), new Vector2(30000, 20000));
		assertNull(scene.getDoors(edge, planToWorld));

		ModeledObject window = new ModeledObject(UUID.randomUUID(), "fenêtre");
		window.setRealWorldDimension(new Vector3(1.2f, 1f, 0.1f));
		scene.addConstraint(window, new Vector3(1, 1.5f, 0));
		ModeledObject door = new ModeledObject(UUID.randomUUID(), "porte");
		door.setRealWorldDimension(new Vector3(0.9f, 2f, 0.1f));
		// The door's z of -0.02 m comes back as plan y 200, with the sign flipped. Only the window
		// record carries a centre height, 1.5.
		scene.addConstraint(door, new Vector3(2.4f, 1f, -0.02f));

		assertArrayEquals(new float[] { 10000, 0, 1.5f, 1.2f, 1f }, scene.getConstraints(edge, planToWorld), 1e-2f);
		assertArrayEquals(new float[] { 24000, 200, 0.9f, 2f }, scene.getDoors(edge, planToWorld), 1e-2f);
		assertNull(scene.getConstraints(other, planToWorld));
		assertNull(scene.getDoors(other, planToWorld));
	}
}
