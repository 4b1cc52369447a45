/*
 * Models a wall whose perimeter edges each become a separate slab model, cut by an optional door
 * notch and an optional rectangular hole, and wraps each slab as a fragment. buildFragments reads
 * scene-wide data from the current scene: per-edge fragment overrides, doors and constraints. It
 * also uses RoomController's scene-to-world transform and builds one Model per edge through
 * PolygonBuilder. Each model is wrapped in a WallSide and an Object3D sized from the model's
 * bounding box. get3DObjects builds the fragments lazily once and then returns the cached array.
 */
package melrorio.object3d;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

import dressing.cam.model.Direction;
import dressing.mathutils.Edge;
import dressing.mathutils.MathUtilities;
import dressing.mathutils.Surface;
import dressing.model.ProjectManager;
import dressing.model.persistence.dpos.WallDPO;
import dressing.model.persistence.mappers.Persistable;

import melrorio.screens.room.RoomController;
import melrorio.screens.wall.Wall2D;
import melrorio.screens.wall.WallFragment;
import melrorio.shaders.PbrMaterial;

import geometry.Arc;
import geometry.CompoundObject;
import geometry.CompoundShape;
import geometry.Shape;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Optional;

/**
 * All the walls and cloison
 */
@Persistable(persistableForm = WallDPO.class)
public class Wall extends GeometryObject {
    private Direction selectedSurface;
    /**
     * Default slab thickness; an edge with a matching WallFragment uses that fragment's thickness
     * instead.
     */
    private float thickness;
    /**
     * Default height, likewise replaced per edge by a matching WallFragment.
     */
    private float height;
    private PbrMaterial material;
    /**
     * Transient, so it can be null after deserialization; addPropertyChangeListener recreates it
     * then.
     */
    protected transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    /**
     * One Object3D per perimeter edge, in edge order; null until built, and the setters leave it
     * in place.
     */
    private transient Object3D[] fragments3D;

    /**
     * Reads the wall material from the current scene's preferences, so a current scene must exist
     * when a Wall is created.
     */
    public Wall() {
        this.setType(ObjectType.POLY);
        this.moveable = false;
        this.setStaticobject(true);
        this.name = "Wall";
        // Unlike the fallback in getMaterial, no cpy() is taken here.
        this.material = ProjectManager.getManager().getCurrentScene().getPreferences().getWallMtl();
        this.geometry = new CompoundObject();
    }

    public Wall(float height, float thickness) {
        this();
        this.height = height;
        this.thickness = thickness;
        this.geometry = new CompoundObject();
    }

    @Override
    public WallDPO toDPO() {
        return new WallDPO(this);
    }

    /**
     * Builds on first access only; later calls return the cached array even if requireRefrech is
     * set. With no perimeter the build returns early and this returns null.
     */
    public Object3D[] get3DObjects() {
        if (fragments3D == null) {
            this.buildFragments();
        }
        return fragments3D;
    }

    public void buildFragments() {
        // Without a perimeter nothing is built and fragments3D is left untouched.
        if (getPerimeter() == null)
            return;
        ArrayList<Model> models = new ArrayList<>();

        ArrayList<Vector2> outerContour = MathUtilities.calculateSurfaceContour(
                getPerimeter().getVertices(),
                getPerimeter().isClosed(),
                thickness * RoomController.getInstance().getScaleX());
        ArrayList<Vector2> innerContour = new ArrayList<>();
        for (int i = 0, size = getPerimeter().getVertices().size(); i < size; i++) {
            innerContour.add(getPerimeter().getVertices().get(size - 1 - i));
        }
        if (!getPerimeter().isClosed()) {
            outerContour.addAll(innerContour);
            innerContour.clear();
        }
        // Loads and prepares the material before it is handed to PolygonBuilder; getMaterial first
        // fills in a null material.
        if (!this.getMaterial().isReady()) {
            material.load();
            material.prepare();
        }
        ModelBuilder modelBuilder = PolygonBuilder.getModelBuilder();

        // Each edge is built in its own begin/end pass on the shared ModelBuilder, which yields
        // one Model per edge.
        for (Edge edge : getPerimeter().getEdges()) {
            Optional<WallFragment> fragment = ProjectManager.getManager().getCurrentScene().findFragment(edge);
            // These locals shadow the fields, so a fragment's values apply to this edge only.
            float thickness = this.thickness;
            float height = this.height;
            if (fragment.isPresent()) {
                thickness = fragment.get().getThickness();
                height = fragment.get().getHeight();
            }
            // Corners go bottom-start, top-start, top-end, bottom-end; height is used as z before
            // the scene-to-world transform.
            Vector3 v0 = new Vector3(edge.getV0(), 0).mul(RoomController.getInstance().getSceneToWorldTransform());
            Vector3 v1 = new Vector3(edge.getV0(), height).mul(RoomController.getInstance().getSceneToWorldTransform());
            Vector3 v2 = new Vector3(edge.getV1(), height).mul(RoomController.getInstance().getSceneToWorldTransform());
            Vector3 v3 = new Vector3(edge.getV1(), 0).mul(RoomController.getInstance().getSceneToWorldTransform());

            // door holds center x/y in perimeter space, then width and height; it is null when the
            // edge has no door.
            float[] door = ProjectManager.getManager().getCurrentScene().getDoors(
                    edge, getPerimeter().getWorldTransform());

            Surface surface = new Surface(v0, v1, v2, v3);
            ArrayList<Vector2> border = new ArrayList<>();
            border.add(surface.getPlaneCoords(v0));
            border.add(surface.getPlaneCoords(v1));
            border.add(surface.getPlaneCoords(v2));
            border.add(surface.getPlaneCoords(v3));

            // The door is cut as a notch in the outline, not as a hole, because its four points
            // leave the bottom edge and return to it. With the wall running 0 to 4 along its
            // length and 2.5 high, a door centred at 2, 1 wide and 2 high adds (2.5,0), (2.5,2),
            // (1.5,2) and (1.5,0) after the corner (4,0).
            if (door != null) {
                Vector3 center = new Vector3(door[0], door[1], 0);
                center.mul(getPerimeter().getWorldTransform().cpy());
                float scaleH = door[2] / 2;
                float scaleV = door[3];
                Vector3 fullV = v1.cpy().sub(v0).nor().scl(scaleV);
                Vector3 halfH = v2.cpy().sub(v1).nor().scl(scaleH);
                Vector3 v4 = center.cpy().add(halfH);
                Vector3 v5 = v4.cpy().add(fullV);
                // halfH.scl(2) changes halfH itself, which is not read afterwards.
                Vector3 v6 = v5.cpy().sub(halfH.scl(2));
                Vector3 v7 = v6.cpy().sub(fullV);

                border.add(surface.getPlaneCoords(v4));
                border.add(surface.getPlaneCoords(v5));
                border.add(surface.getPlaneCoords(v6));
                border.add(surface.getPlaneCoords(v7));
            }
            MathUtilities.setWinding(border, 1);

            ArrayList<Vector2> hole = new ArrayList<>();
            // constraint holds center x/y/z in scene coordinates, then width and height; its four
            // corners form a rectangle centred there, passed as the hole.
            float[] constraint = ProjectManager.getManager().getCurrentScene().getConstraints(edge, getPerimeter().getWorldTransform());
            if (constraint != null) {
                float scaleH = constraint[3] / 2;
                float scaleV = constraint[4] / 2;
                Vector3 center = new Vector3(constraint[0], constraint[1], constraint[2])
                        .mul(RoomController.getInstance().getSceneToWorldTransform());
                Vector3 halfV = v1.cpy().sub(v0).nor().scl(scaleV);
                Vector3 halfH = v2.cpy().sub(v1).nor().scl(scaleH);
                hole.add(surface.getPlaneCoords(center.cpy().add(halfV).add(halfH)));
                hole.add(surface.getPlaneCoords(center.cpy().add(halfV).sub(halfH)));
                hole.add(surface.getPlaneCoords(center.cpy().sub(halfV).sub(halfH)));
                hole.add(surface.getPlaneCoords(center.cpy().sub(halfV).add(halfH)));
            }
            // The node is shifted by half the thickness along the surface's local z and given half
            // the thickness as its depth; its name uses the edge's first index in the edge list.
            modelBuilder.begin();
            PolygonBuilder.createPolygoneNode(
                    modelBuilder,
                    "edge " + getPerimeter().getEdges().indexOf(edge),
                    border, hole,
                    material,
                    surface.getSurfaceToWorldTransform().cpy().translate(0, 0, thickness / 2),
                    thickness / 2,
                    null);
            models.add(modelBuilder.end());
        }

        for (Shape shape : getPerimeter().getNodes()) {
            boolean iscircle = shape instanceof Arc;
        }

        ArrayList<Object3D> objects = new ArrayList<>();
        WallSide side;
        // Each model becomes one WallSide whose real-world size and position are the bounding-box
        // dimensions and center; e.g. a box from (0,0,0) to (4,0.2,2.5) gives size (4,0.2,2.5) and
        // position (2,0.1,1.25).
        for (Model model : models) {
            side = new WallSide(this);
            BoundingBox boundingBox = new BoundingBox();
            model.calculateBoundingBox(boundingBox);

            Vector3 dimension = new Vector3();
            boundingBox.getDimensions(dimension);
            ObjectModel objectModel = new ObjectModel(model, null);
            side.setModel(objectModel);
            side.setRealWorldDimension(dimension);
            Vector3 center = new Vector3();
            boundingBox.getCenter(center);
            side.setRealWorldPosition(center);

            Object3D fragment = new Object3D(side);
            fragment.calculateProperties();
            fragment.calculateEffectiveBoundingBox();
            objects.add(fragment);
        }
        this.fragments3D = new Object3D[objects.size()];
        objects.toArray(fragments3D);
        // Clears the refresh flag that setHeight and setMaterial set.
        this.setRequireRefrech(false);
    }

    @Override
    public Direction getSelectedSurface() {
        return selectedSurface;
    }

    @Override
    public void setSelectedSurface(Direction selectedSurface) {
        this.selectedSurface = selectedSurface;
    }

    public CompoundShape getPerimeter() {
        return geometry.getBorder();
    }

    public void setPerimeter(CompoundShape perimeter) {
        this.getGeometry().setBorder(perimeter);
    }

    public float getThickness() {
        return this.thickness;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float height) {
        // Only a real change marks the wall for refresh; setting the same value leaves the flag
        // alone.
        if (height != this.height) {
            this.height = height;
            this.requireRefrech = true;
        }
    }


    public PbrMaterial getMaterial() {
        // Falls back to a copy of the scene's preferred wall material, so edits to it do not reach
        // the preference.
        if (material == null) {
            material = ProjectManager.getManager().getCurrentScene().getPreferences().getWallMtl().cpy();
        }
        return material;
    }

    public void setMaterial(PbrMaterial material) {
        // Refresh is flagged only when no material was set or the new one differs by equals.
        if (this.material == null || !material.equals(this.material)) {
            this.material = material;
            this.setRequireRefrech(true);
        }
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        // Needed because the transient field is null after deserialization.
        if (propertyChangeSupport == null)
            propertyChangeSupport = new PropertyChangeSupport(this);
        propertyChangeSupport.addPropertyChangeListener(propertyChangeListener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        propertyChangeSupport.removePropertyChangeListener(propertyChangeListener);
    }


    @Override
    public Wall2D create2DObject() {
        return new Wall2D(this);
    }
}
