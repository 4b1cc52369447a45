/*
 * Builds debugging geometry with libGDX's ModelBuilder: a gold box around a model instance's
 * bounds, and an axis gizmo made of red, green and blue arrows along x, y and z. Each method
 * follows the same begin, part, build, end sequence and creates a new Model for every call, so the
 * caller owns that Model and must dispose it. The axis gizmo comes either as a bare Model or as an
 * instance placed by a CoordinateSystem's transform. The class holds no state.
 */
package melrorio.Commun;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder.VertexInfo;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.g3d.utils.shapebuilders.ArrowShapeBuilder;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

import dressing.mathutils.CoordinateSystem;

public class Tools3D {
    
    /**
     * Builds a gold box through the corners of the given instance's bounding box. The returned instance owns a
     * new Model that the caller must dispose. Its transform is identity, while the bounds exclude
     * instance.transform, so copy that transform to overlay it.
     */
    public static ModelInstance getBoundingBox(ModelInstance instance){

        BoundingBox boundingBox = new BoundingBox();
        // The bounds are taken in the instance's model space and are written into the box created
        // on the line above.
        instance.calculateBoundingBox(boundingBox);
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.begin();    
        // Opens the node that the mesh part below is attached to.
        modelBuilder.node();
        MeshPartBuilder meshBuilder = modelBuilder.part("part1",
            GL20.GL_TRIANGLES,
            VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal,
            new Material(ColorAttribute.createDiffuse(Color.GOLD)));
        
        // The positions given here are replaced by the corner calls below. Because the part
        // declares only Position and Normal attributes, the UV and color values do not reach the
        // mesh, and every face gets the same +Z normal.
        VertexInfo v0 = new VertexInfo().setPos(0,0,0).setNor(0, 0, 1).setCol(null).setUV(0.5F, 0);
        VertexInfo v1 = new VertexInfo().setPos(3,0,0).setNor(0, 0, 1).setCol(null).setUV(0, 0);
        VertexInfo v2 = new VertexInfo().setPos(3,3,0).setNor(0, 0, 1).setCol(null).setUV(0, 0.5F);
        VertexInfo v3 = new VertexInfo().setPos(0,3,0).setNor(0, 0, 1).setCol(null).setUV(0.5F, 0.5F);
        VertexInfo v4 = new VertexInfo().setPos(0,0,0).setNor(0, 0, 1).setCol(null).setUV(0.5F, 0);
        VertexInfo v5 = new VertexInfo().setPos(3,0,0).setNor(0, 0, 1).setCol(null).setUV(0, 0);
        VertexInfo v6 = new VertexInfo().setPos(3,3,0).setNor(0, 0, 1).setCol(null).setUV(0, 0.5F);
        VertexInfo v7 = new VertexInfo().setPos(0,3,0).setNor(0, 0, 1).setCol(null).setUV(0.5F, 0.5F);
        
        // place the box vertices on the corners of the instance's bounding box
        boundingBox.getCorner000(v0.position);
        boundingBox.getCorner001(v1.position);
        boundingBox.getCorner010(v2.position);
        boundingBox.getCorner011(v3.position);
        boundingBox.getCorner100(v4.position);
        boundingBox.getCorner101(v5.position);
        boundingBox.getCorner110(v6.position);
        boundingBox.getCorner111(v7.position);
        Vector3 centerPositon = new Vector3();
        boundingBox.getCenter(centerPositon);
                
        // Builds the box's triangles from the eight corner vertices, using the fixed normal set
        // above rather than per-face normals.
        meshBuilder.box(v0, v1, v2, v3, v4, v5, v6, v7);
        
        
        // end() finishes the Model and closes this builder, so no further parts can be added to
        // it.
        Model boundsModel = modelBuilder.end();
        return new ModelInstance(boundsModel);
    }

    /**
     * Each axis is an arrow from the origin to the unit point on that axis, built as its own part
     * with its own diffuse color. The 0.1 values set the cap and stem proportions, and 10 sets the
     * number of divisions around the arrow.
     */
    public static Model createCoordinateSystem(){
        ModelBuilder modelBuilder = new ModelBuilder();
	// The position and normal attributes are shared by all three arrow parts.
	int attr = Usage.Position | Usage.Normal;
	modelBuilder.begin();
	
        MeshPartBuilder meshPartBuilder = modelBuilder.part("AxisX",
		GL20.GL_TRIANGLES,
		attr,
		new Material(ColorAttribute.createDiffuse(Color.RED)));

        ArrowShapeBuilder.build(meshPartBuilder, 0, 0, 0, 1, 0, 0, .1f, .1f, 10);

        meshPartBuilder = modelBuilder.part("AxisY",
		GL20.GL_TRIANGLES,
		attr,
		new Material(ColorAttribute.createDiffuse(Color.GREEN)));

        ArrowShapeBuilder.build(meshPartBuilder, 0, 0, 0, 0, 1, 0, .1f, .1f, 10);

        meshPartBuilder = modelBuilder.part("AxisZ",
		GL20.GL_TRIANGLES,
		attr,
		new Material(ColorAttribute.createDiffuse(Color.BLUE)));

        ArrowShapeBuilder.build(meshPartBuilder, 0, 0, 0, 0, 0, 1, .1f, .1f, 10);
        
        return modelBuilder.end();
        
    }
    
    /**
     * Builds the same three arrows as the no-argument version, but wraps them in an instance.
     * coordsSystem must not be null, and its transform is read only once, at the moment of the
     * call.
     */
    public static ModelInstance createCoordinateSystem(CoordinateSystem coordsSystem){        
        ModelBuilder modelBuilder = new ModelBuilder();
	int attr = Usage.Position | Usage.Normal;
	modelBuilder.begin();
	
        MeshPartBuilder meshPartBuilder = modelBuilder.part("AxisX",
		GL20.GL_TRIANGLES,
		attr,
		new Material(ColorAttribute.createDiffuse(Color.RED)));

        ArrowShapeBuilder.build(meshPartBuilder, 0, 0, 0, 1, 0, 0, .1f, .1f, 10);

        meshPartBuilder = modelBuilder.part("AxisY",
		GL20.GL_TRIANGLES,
		attr,
		new Material(ColorAttribute.createDiffuse(Color.GREEN)));

        ArrowShapeBuilder.build(meshPartBuilder, 0, 0, 0, 0, 1, 0, .1f, .1f, 10);

        meshPartBuilder = modelBuilder.part("AxisZ",
		GL20.GL_TRIANGLES,
		attr,
		new Material(ColorAttribute.createDiffuse(Color.BLUE)));

        ArrowShapeBuilder.build(meshPartBuilder, 0, 0, 0, 0, 0, 1, .1f, .1f, 10);
        ModelInstance modelInstance = new ModelInstance(modelBuilder.end());
        // A new instance starts with an identity transform, so this multiplication leaves it equal
        // to coordsSystem.transform. Later changes to coordsSystem do not move the gizmo.
        modelInstance.transform.mul(coordsSystem.transform);
        
        return modelInstance;      
    }
}
