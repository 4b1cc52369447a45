/*
 * Renders a room geometry object, a CompoundObject with a border and optional holes, as a scene2d
 * actor in the 2D room editor. The constructor converts border and hole vertices once from their
 * world transform into scene coordinates. calculateVerticesData then derives the actor bounds, the
 * ear-clipped triangles and an indexed textured mesh, which drawAsPoly draws through the
 * controller's polygon batch. The same triangles drive hit testing, point occupancy and
 * containment checks. draw uses the top view on the room screen and the wall view on any other
 * screen, and removes the actor once its object is hidden.
 */
package melrorio.object3d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import dressing.mathutils.EarClipper;
import dressing.mathutils.Edge;
import dressing.mathutils.MathUtilities;
import dressing.mathutils.Triangle;

import melrorio.Commun.ActionProcessor;
import melrorio.assets.AssetsTextures;
import melrorio.assets.DrawingHelper;
import melrorio.scenes.Scene;
import melrorio.screens.room.RoomController;
import melrorio.screens.room.RoomScreen;
import melrorio.screens.wall.Wall2D;

import geometry.CompoundObject;
import geometry.CompoundShape;
import geometry.Shape;

import java.util.ArrayList;

public class GeometryObject2D extends Object2D {

    /**
     * getWorldObject returns this field cast to whatever type the caller requests.
     */
    private GeometryObject geometryObject;
    /**
     * Built on demand by calculateTriangles; drawing, hit and occupyPoint all read it.
     */
    private ArrayList<Triangle> triangles;
    /**
     * Vertex data produced by MathUtilities.indexMesh together with indices; null until the first
     * calculateVerticesData.
     */
    private float[] mesh;
    private short[] indices;
    /**
     * Shared semi-transparent green that replaces the actor color while the object is selected.
     */
    private static Color selectionColor = new Color(0, 1, 0, 0.5f);

    public GeometryObject2D(GeometryObject geometryObject) {
        super(geometryObject);
        this.geometryObject = geometryObject;
        // Conversion runs before any bounds or triangles are derived, so those are computed in
        // scene units.
        transformVertices();
        setColor(1, 1, 1, 0.5f);
    }

    /**
     * Skipped when the geometry already carries the scene-to-world transform, so a second call
     * does not convert again. Each vertex is lifted to (x, y, 1), mapped by its shape's world
     * transform and then by world-to-scene, and overwritten in place.
     */
    private void transformVertices() {
        if (!geometryObject.getGeometry().getWorldTransform().
                equals(RoomController.getInstance().getSceneToWorldTransform())) {
            CompoundShape border = geometryObject.getGeometry().getBorder();
            for (Shape shape : border.getNodes()) {
                for (Vector2 vertex : shape.getVertices()) {
                    Vector3 v = new Vector3(vertex, 1).mul(border.getWorldTransform());
                    v.mul(RoomController.getInstance().getWorldToSceneTransform());
                    vertex.set(v.x, v.y);
                }
            }
            // Storing scene-to-world as the new transform records that the vertices are now in
            // scene space, which is the state the check above tests.
            border.setWorldTransform(RoomController.getInstance().getSceneToWorldTransform());

            if (geometryObject.getGeometry().hasHole()) {
                CompoundShape hole = geometryObject.getGeometry().getExtrusion();

                for (Shape shape : hole.getNodes()) {
                    for (Vector2 vertex : shape.getVertices()) {
                        Vector3 v = new Vector3(vertex, 1).mul(hole.getWorldTransform());
                        v.mul(RoomController.getInstance().getWorldToSceneTransform());
                        vertex.set(v.x, v.y);
                    }
                }

                hole.setWorldTransform(RoomController.getInstance().getSceneToWorldTransform());
            }

            geometryObject.getGeometry().setWorldTransform(RoomController.getInstance().getSceneToWorldTransform());
        }
    }

    /**
     * Bounds come from the border's extreme corners: a border spanning (1, 2) to (5, 4) gives
     * width 4, height 2, position (1, 2) and origin (3, 3). The mesh takes the current texture
     * region's UV range and the actor color packed as float bits, so that color is baked into the
     * vertices.
     */
    public void calculateVerticesData() {

        if (((GeometryObject) getWorldObject()).getGeometry() != null) {
            CompoundObject geometry = ((GeometryObject) getWorldObject()).getGeometry();
            Vector2[] boundaries = MathUtilities.getBoundariesPlane(geometry.getBorder().getVertices());

            float width = (boundaries[1].x - boundaries[0].x);
            float height = (boundaries[1].y - boundaries[0].y);

            setWidth(width);
            setHeight(height);
            setPosition(boundaries[0].x, boundaries[0].y);
            Vector2 origin = boundaries[0].cpy().add(boundaries[1]).scl(0.5f);
            setOrigin(origin.x, origin.y);
            calculateTriangles();
            // Three indices per triangle.
            indices = new short[triangles.size() * 3];
            float[] uvRange = new float[]{textureRegion().getU(), textureRegion().getU2(),
                textureRegion().getV(),
                textureRegion().getV2()};
            mesh = MathUtilities.indexMesh(triangles, indices, uvRange,
                    Color.toFloatBits(getColor().r, getColor().g, getColor().b, getColor().a));
        }

    }

    /**
     * Builds the mesh on first draw. The sprite batch is ended so the polygon batch can draw with
     * the same projection and alpha blending, and it is begun again at the end so the caller's
     * begin/end pairing still holds.
     */
    private void drawAsPoly(Batch batch) {

        if (mesh == null) {
            calculateVerticesData();
        }

        Color color = getColor();

        if (getWorldObject().isSelected()) {
            color = selectionColor;
        }
        batch.end();
        Color oldColor = RoomController.getPolyBatch().getColor();
        RoomController.getPolyBatch().setProjectionMatrix(batch.getProjectionMatrix().cpy());
        RoomController.getPolyBatch().setBlendFunction(GL20.GL_BLEND_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        RoomController.getPolyBatch().enableBlending();
        RoomController.getPolyBatch().begin();
        RoomController.getPolyBatch().setColor(color);
        RoomController.getPolyBatch().draw(textureRegion().getTexture(), mesh, 0,
                mesh.length, indices, 0, indices.length);
        RoomController.getPolyBatch().end();
        // Restores the polygon batch's previous color so other users are unaffected.
        RoomController.getPolyBatch().setColor(oldColor);

        for (Edge e : edges) { // edges are always drawn in black here
            DrawingHelper.drawLine(e.getV0(), e.getV1(), batch, Color.BLACK, 5 * getPixelWidth());
        }

        batch.begin();
    }

    public void calculateTriangles() {

        CompoundObject geometry = ((GeometryObject) getWorldObject()).getGeometry();
        ArrayList<Vector2> border = geometry.getBorder().getVertices();
        ArrayList<Vector2> extrusion = geometry.getExtrusionVertices();

        // border and holes need opposite windings for the triangulation
        MathUtilities.setWinding(border, 1);
        MathUtilities.setWinding(extrusion, -1);
        // The result replaces the cached triangles used by drawing, hit and occupyPoint.
        triangles = EarClipper.triangulate(border, extrusion);

    }

    /**
     * Walls are never contained. Otherwise the result is true only when the other actor overlaps
     * this one and each of its rotated vertices lies inside some triangle; only vertices are
     * tested.
     */
    public boolean contains(Object2D other) {

        if ((other instanceof Wall2D)) {
            return false;
        }

        if (!other.overlap(this)) {
            return false;
        }

        for (Vector2 vertex : other.getRotatedVertices()) {
            if (!occupyPoint(vertex)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Triangulates first through getTriangles if nothing is cached.
     */
    public boolean occupyPoint(Vector2 point) {
        for (Triangle triangle : getTriangles()) {
            if (triangle.contains(point)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void calculateRotatedVertices() {
        // The border vertices are used as they are, with no rotation applied; the list is cleared
        // first so no points from earlier calls remain.
        rotatedVertices.clear();
        if (geometryObject.getGeometry().getBorder() != null) {
            rotatedVertices.addAll(((GeometryObject) getWorldObject()).
                    getGeometry().getBorder().getVertices());
        }
    }

    @Override
    public void adjustTextureAndColors() {
        // The texture path comes from the border's texture.
        texturePath = geometryObject.getGeometry().getBorder().getTexture().getPath();
    }

    @Override
    protected TextureRegion textureRegion() {
        TextureRegion region = null;
        // Any exception during lookup, such as a border without a texture, falls back to the
        // default region.
        try {
            region = AssetsTextures.getInstance().getTextureRegion(((GeometryObject) worldObject).
                    getGeometry().getBorder().getTexture().getPath());
        } catch (Exception ex) {
            region = AssetsTextures.getInstance().getDefaultTextureRegion();
        }
        return region;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!getWorldObject().isHidden()) {
            if (Scene.game.getScreen() == RoomScreen.getInstance()) {
                drawTopView(batch);
            } else {
                drawWallView(batch);
            }
        } else {
            // A hidden object detaches its actor from the stage instead of drawing.
            this.remove();
        }
    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
        // Every position change rebuilds the bounds, triangles and mesh.
        calculateVerticesData();
    }

    @Override
    public <T extends WorldObject> T getWorldObject() {
        return (T) geometryObject;
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {

        // When touchable hits are requested only Touchable.enabled actors respond, and invisible
        // actors never do.
        if ((touchable && getTouchable() != Touchable.enabled)) {
            return null;
        }

        if (!isVisible()) {
            return null;
        }
        Actor hit = null;
        // The local point is shifted by the actor position so it can be compared with the
        // triangles, which come from scene-space border vertices.
        Vector2 point = new Vector2(x, y).add(getX(), getY());

        for (Triangle triangle : triangles) {
            if (triangle.contains(point)) {
                hit = this;
                break;
            }
        }

        return hit;
    }

    /**
     * draws the borders and outer shell of the object
     *
     * @param batch
     */
    @Override
    protected void drawWallView(Batch batch) {
        // The border is drawn whenever the object is not hidden; quotations are added only when
        // the object is selected or inner quotations are requested by the object or the action
        // processor.
        if (!worldObject.isHidden()) {
            calculateRotatedVertices();
            drawBorder(batch);
        }

        if (!worldObject.isSelected() && !getWorldObject().isDrawInnerQuotations()
                && !ActionProcessor.getProcessor().isShowInnerQuotations()) {
            return;
        }
        DrawingHelper.drawQuotations(GeometryObject2D.this, batch);
    }

    /**
     * draws the object from top view
     *
     * @param batch
     */
    @Override
    protected void drawTopView(Batch batch) {

        if (getWorldObject().isSelected()) {
            // Distance lines are drawn while the sprite batch is ended and then the batch is
            // restarted.
            batch.end();
            DrawingHelper.drawDistanceLines(this, batch);
            batch.begin();
        }

        if (!worldObject.isHidden()) {
            drawAsPoly(batch);
            // After drawAsPoly's thick black outline, the edges are drawn again in the actor color
            // at one pixel width.
            for (Edge e : edges) {
                DrawingHelper.drawLine(e.getV0(), e.getV1(), batch, getColor(), getPixelWidth());
            }
        }

    }

    @Override
    public ArrayList<Edge> calculateEdges() {
        // Edges are rebuilt from the border on each call.
        edges.clear();
        edges.addAll(geometryObject.getGeometry().getBorder().getEdges());
        return edges;
    }

    public void geometryChanged() {
        // Border properties are recomputed first so the size and position copied to the actor are
        // current; the world object is then flagged for refresh.
        geometryObject.getGeometry().getBorder().calculateProperties();
        setWidth(geometryObject.getGeometry().getBorder().getWidth());
        setHeight(geometryObject.getGeometry().getBorder().getHeight());
        setPosition(geometryObject.getGeometry().getBorder().getX(),
                geometryObject.getGeometry().getBorder().getY());
        getWorldObject().setRequireRefrech(true);
    }

    public ArrayList<Triangle> getTriangles() {
        // Computed on first access and cached afterwards.
        if (triangles == null) {
            calculateTriangles();
        }
        return triangles;
    }

    public void setTriangles(ArrayList<Triangle> triangles) {
        this.triangles = triangles;
    }

    public GeometryObject getGeometryObject() {
        return geometryObject;
    }

    public void setGeometryObject(GeometryObject geometryObject) {
        this.geometryObject = geometryObject;
    }
}
