package melrorio.object3d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import dressing.mathutils.Edge;

import melrorio.Commun.ActionProcessor;
import melrorio.assets.AssetsTextures;
import melrorio.assets.DrawingHelper;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The actor of a world object in the 2D views: the plan (top view) and the elevation of a wall
 * (wall view). The view's controller sets its bounds and rotation in stage units; the actor keeps
 * its corners and edges in stage coordinates for drawing, snapping and overlap tests.
 */
public class Object2D extends Actor {
	private static final Color SELECTION_COLOR = new Color(0, 1, 0, 0.5f);

	protected WorldObject worldObject;
	protected ArrayList<Edge> edges = new ArrayList<>();
	protected ArrayList<Vector2> rotatedVertices = new ArrayList<>();
	/** The path of the image the actor is filled with, or null for a plain fill. */
	protected String texturePath;
	private boolean topView = true;

	public Object2D(WorldObject worldObject) {
		this.worldObject = worldObject;
	}

	@SuppressWarnings("unchecked")
	public <T extends WorldObject> T getWorldObject() {
		return (T) worldObject;
	}

	/** Whether the actor shows the plan of its object, else its front on a wall. */
	public void setTopView(boolean topView) {
		this.topView = topView;
	}

	/** The corners of the actor's rectangle turned about its origin, in stage coordinates. */
	public synchronized void calculateRotatedVertices() {
		rotatedVertices.clear();
		float[][] corners = { { 0, 0 }, { getWidth(), 0 }, { getWidth(), getHeight() }, { 0, getHeight() } };
		for (float[] corner : corners) {
			rotatedVertices.add(new Vector2(corner[0] - getOriginX(), corner[1] - getOriginY()).rotate(getRotation())
					.add(getX() + getOriginX(), getY() + getOriginY()));
		}
	}

	public ArrayList<Edge> calculateEdges() {
		edges.clear();
		for (int i = 0; i < rotatedVertices.size(); i++)
			edges.add(new Edge(rotatedVertices.get(i), rotatedVertices.get((i + 1) % rotatedVertices.size())));
		return edges;
	}

	/** Takes the image of the object's front ("front-texture"). */
	public void adjustTextureAndColors() {
		texturePath = worldObject.getProperties().getProperty("front-texture");
	}

	protected TextureRegion textureRegion() {
		try {
			return AssetsTextures.getInstance().getTextureRegion(texturePath);
		} catch (Exception e) {
			return AssetsTextures.getInstance().getDefaultTextureRegion();
		}
	}

	/**
	 * The plan or the front of the object, unless it or its family is hidden, with the dimension
	 * lines shown: its sizes (inner) and its distances to the walls (outer).
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		ActionProcessor shown = ActionProcessor.getProcessor();
		if (!shown.isShown(worldObject))
			return;
		if (topView)
			drawTopView(batch);
		else
			drawWallView(batch);
		if (shown.isShowInnerQuotations())
			DrawingHelper.drawQuotations(this, batch);
		if (shown.isShowOuterQuotations())
			DrawingHelper.drawDistanceLines(this, batch);
	}

	/** A hidden object, or one of a frozen family, is not picked: the mouse reaches what lies under it. */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		ActionProcessor shown = ActionProcessor.getProcessor();
		return shown.isShown(worldObject) && !shown.isFrozen(worldObject) ? super.hit(x, y, touchable) : null;
	}

	/** The plan of the object: its filled rectangle and its outline. */
	protected void drawTopView(Batch batch) {
		Color old = batch.getColor().cpy();
		batch.setColor(worldObject.isSelected() ? SELECTION_COLOR : getColor());
		batch.draw(textureRegion(), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(),
				getScaleY(), getRotation());
		batch.setColor(old);
		drawBorder(batch);
	}

	/** The front of the object on its wall, drawn as its plan is. */
	protected void drawWallView(Batch batch) {
		drawTopView(batch);
	}

	protected void drawBorder(Batch batch) {
		for (Edge edge : edges)
			DrawingHelper.drawLine(edge.getV0(), edge.getV1(), batch,
					worldObject.isSelected() ? SELECTION_COLOR : Color.BLACK, 2 * getPixelWidth());
	}

	/** The width of a screen pixel in stage units. */
	public float getPixelWidth() {
		if (getStage() == null || !(getStage().getCamera() instanceof OrthographicCamera))
			return 1f;
		OrthographicCamera camera = (OrthographicCamera) getStage().getCamera();
		return camera.viewportWidth * camera.zoom / Gdx.graphics.getWidth();
	}

	/** Whether the outlines of the two actors overlap. */
	public boolean overlap(Object2D other) {
		return Intersector.overlapConvexPolygons(flatten(getRotatedVertices()), flatten(other.getRotatedVertices()),
				null);
	}

	private static float[] flatten(ArrayList<Vector2> vertices) {
		float[] values = new float[vertices.size() * 2];
		for (int i = 0; i < vertices.size(); i++) {
			values[2 * i] = vertices.get(i).x;
			values[2 * i + 1] = vertices.get(i).y;
		}
		return values;
	}

	public ArrayList<Vector2> getRotatedVertices() {
		return rotatedVertices;
	}

	public ArrayList<Edge> getEdges() {
		return edges;
	}

	/** The points other objects snap to: the corners and the middles of the edges. */
	public Collection<Vector2> calculateAttachmentPosition() {
		ArrayList<Vector2> points = new ArrayList<>(rotatedVertices);
		edges.forEach(edge -> points.add(edge.getMiddle()));
		return points;
	}

	/** The origin of the actor in the coordinates of its stage (the centre of its object). */
	public Vector2 getAbsoluteOrigin() {
		return new Vector2(getX() + getOriginX(), getY() + getOriginY());
	}

	@Override
	protected void positionChanged() {
		calculateRotatedVertices();
		calculateEdges();
	}

	@Override
	protected void sizeChanged() {
		setOrigin(getWidth() / 2, getHeight() / 2);
		calculateRotatedVertices();
		calculateEdges();
	}

	@Override
	protected void rotationChanged() {
		calculateRotatedVertices();
		calculateEdges();
	}
}
