/*
 * Builds libGDX models for a kitchen element by walking its design tree. Visible solid pieces are
 * collected as Planche objects, and each one becomes a node through one shared ModelBuilder.
 * createModelFromVertices produces the material-shaded model and createSketchFromVertices a sketch
 * model. Both gather panels through getDesignPlanches and then move every top-level node under one
 * node named "root". getHandleTransform places a handle on a panel's front face, and the factory
 * itself is a lazily created single instance, so its builder is shared by every caller.
 */
package melrorio.object3d;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import dressing.model.DesignObject3D;
import dressing.model.FaceModel;
import dressing.model.Piece2D;
import dressing.model.PieceSplitManagerImp;
import dressing.model.Usinage;
import dressing.model.types.Orientation;
import dressing.model.types.PoigneePosition;

import melrorio.fabs3d.Planche;
import melrorio.shaders.PbrMaterial;

import java.util.ArrayList;
import java.util.List;

public class DesignModelFactory {

    /**
     * One builder serves every call; each create method brackets its use with begin() and end(),
     * so two builds must not run interleaved on this builder.
     */
    private ModelBuilder modelBuilder = new ModelBuilder();

    /**
     * Private so instances come only through getFactory().
     */
    private DesignModelFactory() {
    }

    /**
     * Returns null when the element has no design object; otherwise returns a model whose only top
     * node is "root", holding the node of each panel that built without an exception.
     */
    public Model createModelFromVertices(KitchenElement object) {
        
        if (object.getDesignObject() == null) {
            return null;
        }
        DesignObject3D design = object.getDesignObject();
        ArrayList<Planche> planches = new ArrayList<>();
        getDesignPlanches(object, design, planches);
        if (modelBuilder == null) {
            modelBuilder = new ModelBuilder();
        }
        int counter = 0;
        int materialCounter = 0;
        modelBuilder.begin();
        // A panel that throws is printed and skipped, so the rest of the model still builds.
        for (Planche planche : planches) {
            try {
                
                // Vertices must be computed before PolygonBuilder reads them below.
                planche.setVertices();
               
                PbrMaterial material = planche.getMaterial();
                // Materials are prepared once and then reused across builds; isReady stops a
                // second prepare.
                if (!material.isReady())
                material.prepare();                                    
                  
                // Color-only material types drop the diffuse texture so the material's base color
                // shows instead.
                if (planche.getPiece2D().getMaterialType().isIsColor()){
                    material.remove(TextureAttribute.Diffuse);
                    
                }
                    
                    materialCounter++;
                    // Ids follow panel order, so the first processed panel gets "mtl1" and the
                    // second "mtl2", and no two materials in one model share an id.
                    material.id = "mtl" + materialCounter;
                    if (planche.getPiece2D() == null) {
                        // Without a Piece2D the panel is built as a plain polygon from its local
                        // vertices, passing the inverse of its transform and half its thickness.
                        PolygonBuilder.createPolygoneNode(modelBuilder, "planche" + (++counter), planche.getLocalVertices(),
                                new ArrayList<>(), material,
                                planche.getTransform().cpy().inv(), planche.getThickness() / 2, null);
                    } else {
                        PolygonBuilder.createPiece3D(modelBuilder, planche);
                    }
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Model model = modelBuilder.end();

        // With all nodes re-parented under one "root", callers can move or scale the whole element
        // through a single node.
        Node parent = new Node();
        parent.id = "root";
        for (Node child : model.nodes) {
            parent.addChild(child);
        }

        model.nodes.clear();
        model.nodes.add(parent);

        // World transforms are recomputed because the node hierarchy changed above.
        model.calculateTransforms();    
        
        return model;
    }

    /**
     * fetches planches from the model
     *
     * @param object the kitchen element the planches belong to
     * @param design the root design
     * @param planches list collecting the planches
     */
    public void getDesignPlanches(KitchenElement object, DesignObject3D design, ArrayList<Planche> planches) {
        // Usinage and FaceModel children are skipped together with their whole subtrees, as are
        // invisible children. Every other child is recursed into, including an added solid piece,
        // so solid pieces nested under non-solid ones or under other pieces are also collected, in
        // depth-first order.
        for (DesignObject3D child : design.getChilds()) {
            if (child instanceof Usinage) {
                continue;
            }
            if (child instanceof FaceModel) {
                continue;
            }

            if (!child.isVisible()) {
                continue;
            }
            if ((child instanceof Piece2D) && ((Piece2D) child).isSolid()) {
                Planche p = new Planche((Piece2D) child, object);
                planches.add(p);
            }

            getDesignPlanches(object, child, planches);
        }
    }

    /**
     * Sketch variant: only panels with a Piece2D contribute, and each one first opens its own node
     * named "node_0", "node_1" and so on before PolygonBuilder draws into it. Returns null when
     * the element has no design object.
     */
    public Model createSketchFromVertices(KitchenElement object) {
        if (object.getDesignObject() == null) {
            return null;
        }
        DesignObject3D design = object.getDesignObject();
        ArrayList<Planche> planches = new ArrayList<>();
        getDesignPlanches(object, design, planches);
        if (modelBuilder == null) {
            modelBuilder = new ModelBuilder();
        }
        int counter = 0;
        modelBuilder.begin();
        for (Planche planche : planches) {
            try {
                if ((planche.getPiece2D() != null)) {

                    planche.setVertices();
                    Node node = modelBuilder.node();
                    node.id = "node_" + (counter++);
                    PolygonBuilder.createPieceSketch(modelBuilder, planche);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Model model = modelBuilder.end();
        // Transforms are computed here while the nodes are still top-level, before they are moved
        // under "root".
        model.calculateTransforms();

        Node parent = new Node();
        parent.id = "root";

        for (Node child : model.nodes) {
            parent.addChild(child);
        }

        model.nodes.clear();
        model.nodes.add(parent);

        return model;
    }

    /**
     * Starts at the panel centre pushed out by half its depth along z, then shifts toward the
     * chosen corner or edge, keeping a 0.03 gap from the panel edge.
     */
    public Matrix4 getHandleTransform(DesignObject3D design, Planche planche,
            PoigneePosition poigneePosition, Orientation orientation, Vector3 handleDimension) {

        Matrix4 transform = new Matrix4();

        float verticalPadding = 0.03f;
        float horizentalPadding = 0.03f;

        Vector3 translation = new Vector3(planche.getCenter()).add(0, 0, planche.getHalfExtents().z);

        // Vertical handles are turned 90 degrees about Z, so their width and height are swapped in
        // dims for the offsets below.
        Quaternion rotation = orientation == Orientation.HORIZONTAL ? new Quaternion()
                : new Quaternion(Vector3.Z.cpy(), 90);

        Vector3 dims = new Vector3(handleDimension);

        if (orientation == Orientation.VERTICAL) {
            dims = new Vector3(handleDimension.y,
                    handleDimension.x, handleDimension.z);
        }

        // Example for TOP_LEFT on a panel with half extents x 0.3, y 0.4 and dims (0.1, 0.02): x
        // offset 0.03 - 0.3 + 0.05 = -0.22, y offset 0.4 - 0.03 - 0.01 = 0.36.
        switch (poigneePosition) {
            case TOP_LEFT:
                translation.add(horizentalPadding
                        - planche.getHalfExtents().x
                        + ((dims.x) / 2), planche.getHalfExtents().y - verticalPadding
                        - (dims.y / 2), 0);
                break;
            case TOP_RIGHT:
                translation.add(-horizentalPadding
                        + planche.getHalfExtents().x
                        - ((dims.x) / 2), planche.getHalfExtents().y - verticalPadding
                        - (dims.y / 2), 0);
                break;
            case BOTTOM_LEFT:
                translation.add(horizentalPadding
                        - planche.getHalfExtents().x
                        + ((dims.x) / 2), -planche.getHalfExtents().y + verticalPadding
                        + (dims.y / 2), 0);
                break;
            case BOTTOM_RIGHT:
                translation.add(-horizentalPadding
                        + planche.getHalfExtents().x
                        - ((dims.x) / 2), -planche.getHalfExtents().y + verticalPadding
                        + (dims.y / 2), 0);
                break;
            case TOP_MIDDLE:
                translation.add(0, planche.getHalfExtents().y - verticalPadding
                        - (dims.y / 2), 0);
                break;
            case BOTTOM_MIDDLE:
                translation.add(0, -planche.getHalfExtents().y + verticalPadding
                        + (dims.y / 2), 0);
                break;
            case LEFT_MIDDLE:
                translation.add(horizentalPadding
                        - planche.getHalfExtents().x
                        + ((dims.x) / 2), 0, 0);
                break;
            case RIGHT_MIDDLE:
                translation.add(-horizentalPadding
                        + planche.getHalfExtents().x
                        - ((dims.x) / 2), 0, 0);
                break;
            // Any other position leaves the handle at the centre of the face.
            default:
                break;
        }

        transform.set(translation, rotation);

        return transform;
    }

    private static DesignModelFactory factory;

    public static DesignModelFactory getFactory() {
        // Created on first use; every later call returns the same instance and therefore the same
        // ModelBuilder.
        if (factory == null) {
            factory = new DesignModelFactory();
        }
        return factory;
    }

    /**
     * @return the modelBuilder
     */
    public ModelBuilder getModelBuilder() {
        return modelBuilder;
    }

    /**
     * @return true if the object is a solid piece that has not been split into parts
     */
    public boolean isSolid(DesignObject3D solid) {
        // Objects that are not Piece2D always return false; a piece counts only when it is solid
        // and the split manager reports no parts for it.
        if (solid instanceof Piece2D) {
            Piece2D piece=(Piece2D)solid;
            List<Piece2D> parts = PieceSplitManagerImp.getParts(piece);
            if (piece.isSolid() && parts.isEmpty()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

}
