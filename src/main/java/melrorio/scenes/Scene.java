package melrorio.scenes;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import dressing.mathutils.Edge;

import melrorio.object3d.Wall;
import melrorio.object3d.WorldObject;
import melrorio.screens.room.RoomScreen;
import melrorio.screens.wall.WallFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * The scene of a project, and the libGDX game that shows the current one. The game exists from the
 * start, so that handlers may ask for its screen before the scene part has opened; the part runs
 * it (dressing.ui.parts.GdxPart) and the screens are set on it. It starts on the plan.
 */
public class Scene {
	public static Game game = new Game() {
		@Override
		public void create() {
			setScreen(RoomScreen.getInstance());
		}
	};

	private final ScenePreferences preferences = new ScenePreferences();
	/** The objects of the room: walls, kitchen elements, catalogue models. */
	private final ArrayList<WorldObject> objects = new ArrayList<>();
	/** The wall edges built with their own thickness and height. */
	private final HashMap<Edge, WallFragment> fragments = new HashMap<>();
	/** The world centre of each object held in a wall (door, window, niche). */
	private final HashMap<WorldObject, Vector3> constraints = new HashMap<>();

	public ScenePreferences getPreferences() {
		return preferences;
	}

	public ArrayList<WorldObject> getObjects() {
		return objects;
	}

	public Optional<WallFragment> findFragment(Edge edge) {
		return Optional.ofNullable(fragments.get(edge));
	}

	/**
	 * Records an object held in a wall at that world centre; the walls are built again with its
	 * hole.
	 */
	public void addConstraint(WorldObject object, Vector3 worldCenter) {
		constraints.put(object, worldCenter.cpy());
		for (WorldObject wall : objects)
			if (wall instanceof Wall)
				wall.setRequireRefrech(true);
	}

	/**
	 * The door of the edge: centre x, y of its foot in the perimeter's space, its width and height
	 * in metres; null without one. A door is a held object that stands on the floor.
	 */
	public float[] getDoors(Edge edge, Matrix4 perimeterWorldTransform) {
		float[] held = findHeld(edge, perimeterWorldTransform, true);
		return held == null ? null : new float[] { held[0], held[1], held[3], held[4] };
	}

	/**
	 * The hole of the edge: its centre in the perimeter's space (z the height in metres), then its
	 * width and height in metres; null without one.
	 */
	public float[] getConstraints(Edge edge, Matrix4 perimeterWorldTransform) {
		return findHeld(edge, perimeterWorldTransform, false);
	}

	/** The first held object on the edge, standing on the floor or not. */
	private float[] findHeld(Edge edge, Matrix4 perimeterWorldTransform, boolean onFloor) {
		Matrix4 worldToPerimeter = perimeterWorldTransform.cpy().inv();
		Vector2 direction = edge.getV1().cpy().sub(edge.getV0());
		float scale = direction.len() / new Vector3(direction, 0).rot(perimeterWorldTransform).len();
		direction.nor();
		for (Map.Entry<WorldObject, Vector3> held : constraints.entrySet()) {
			Vector3 dimension = held.getKey().getRealWorldDimension().xyz();
			Vector3 center = held.getValue().cpy().mul(worldToPerimeter);
			Vector2 foot = new Vector2(center.x, center.y);
			if (edge.projectPoint(foot).dst(foot) > scale * Math.min(dimension.x, dimension.z) / 2 + 1)
				continue;
			if ((center.z - dimension.y / 2 < 0.01f) != onFloor)
				continue;
			float width = Math.abs(direction.x) * dimension.x + Math.abs(direction.y) * dimension.z;
			return new float[] { center.x, center.y, center.z, width, dimension.y };
		}
		return null;
	}
}
