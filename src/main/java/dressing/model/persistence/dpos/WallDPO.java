package dressing.model.persistence.dpos;

import com.badlogic.gdx.math.Vector2;

import dressing.cam.model.Direction;
import dressing.ui.project.GeometricObjectSettingComposite;

import melrorio.object3d.Wall;
import melrorio.screens.room.RoomController;
import melrorio.shaders.PbrMaterial;

import java.util.ArrayList;

/**
 * Persisted form of a wall: its height and thickness (metres), its chosen face, its perimeter in
 * plan coordinates (x, y of each vertex, in order), its material and the nature (category) it was
 * chosen in. get() needs an open project, whose scene gives a wall saved without a material its
 * own.
 */
public class WallDPO implements DPO<Wall> {

	private static final long serialVersionUID = 1L;

	private float height;
	private float thickness;
	private Direction selectedSurface;
	private float[] perimeter;
	private boolean closed;
	private PbrMaterial material;
	private String nature;

	public WallDPO() {
	}

	public WallDPO(Wall wall) {
		height = wall.getHeight();
		thickness = wall.getThickness();
		selectedSurface = wall.getSelectedSurface();
		if (wall.getPerimeter() != null) {
			ArrayList<Vector2> vertices = wall.getPerimeter().getVertices();
			perimeter = new float[2 * vertices.size()];
			for (int i = 0; i < vertices.size(); i++) {
				perimeter[2 * i] = vertices.get(i).x;
				perimeter[2 * i + 1] = vertices.get(i).y;
			}
			closed = wall.getPerimeter().isClosed();
		}
		material = wall.getMaterial();
		nature = (String) wall.getUserData();
	}

	@Override
	public DPO<Wall> from(Wall element) {
		return new WallDPO(element);
	}

	@Override
	public Wall get() {
		Wall wall;
		if (perimeter == null) {
			wall = new Wall(height, thickness);
		} else {
			ArrayList<Vector2> vertices = new ArrayList<>();
			for (int i = 0; i < perimeter.length; i += 2)
				vertices.add(new Vector2(perimeter[i], perimeter[i + 1]));
			wall = RoomController.getInstance().createWall(vertices, closed, height, thickness);
		}
		wall.setSelectedSurface(selectedSurface);
		if (material != null)
			GeometricObjectSettingComposite.apply(wall, material);
		wall.setUserData(nature);
		return wall;
	}
}
