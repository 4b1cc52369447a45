/*
 * Extrudes a 2D section polygon along a 3D polyline and turns it into a libGDX Model with three
 * parts: a front cap, a back cap and the side walls. buildModel triangulates the section once and
 * runs the builders in a fixed order. buildFront clears layers and stores the first ring of
 * section points, and buildBack appends the last ring. buildSides then inserts each inner ring
 * before that last ring while joining consecutive rings with quads. Each ring is the section
 * placed by a rotation followed by a translation, and the path needs at least two points.
 */
package melrorio.object3d;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import dressing.mathutils.EarClipper;
import dressing.mathutils.MathUtilities;
import dressing.mathutils.Triangle;

import melrorio.shaders.PbrMaterial;

import geometry.Triangle3D;

import java.util.ArrayList;
import java.util.List;

public class SweptVolume {
    /**
     * Section outline in its own x/y plane; its point order is reused as the vertex order of every
     * ring, and consecutive points, wrapping from last to first, form the side edges.
     */
    private List<Vector2> section;
    /**
     * Polyline the section follows; index 0 carries the front cap and the last point the back cap.
     */
    private List<Vector3> sweepingPath;
    private PbrMaterial material;
    private transient Model model;
    /**
     * Filled by buildModel from the section; only bounds[0] is read, as the offset subtracted from
     * cap UVs.
     */
    private transient Vector2[] bounds;
    /**
     * Rings of world-space section points, one per path point in path order once buildModel
     * finishes; rebuilt on each build because buildFront clears it.
     */
    private transient ArrayList<ArrayList<Vector3>> layers = new ArrayList<>();
    private Vector3 tmpForward = new Vector3(0, 0, 1);
    /**
     * Scratch rotation reused by calculateTransform; results are copied out of it, so matrices
     * returned earlier are not changed by later calls.
     */
    private Matrix4 tmpRotation = new Matrix4();

    public SweptVolume() {
    }

    /**
     * Keeps the given list references; material stays null until setMaterial is called.
     */
    public SweptVolume(List<Vector2> section, List<Vector3> sweepingPAth) {
        this.section = section;
        this.sweepingPath = sweepingPAth;
    }

    /**
     * Builds and caches the model; all three parts share one vertex format of position, normal and
     * UV and read the material field here, so set the material before calling.
     */
    public Model buildModel() {
        bounds = MathUtilities.getBoundariesPlane(section);
        // Triangulated once; both caps reuse the same triangles.
        ArrayList<Triangle> triangles = EarClipper.triangulate(section);
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.begin();

        //build front
        int attr = VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal | VertexAttributes.Usage.TextureCoordinates;
        MeshPartBuilder partBuilder = modelBuilder.part("front", GL20.GL_TRIANGLES, attr, material);
        buildFront(triangles, partBuilder);

        //build back
        partBuilder = modelBuilder.part("back", GL20.GL_TRIANGLES, attr, material);
        buildBack(triangles, partBuilder);

        //build side surfaces
        partBuilder = modelBuilder.part("sides", GL20.GL_TRIANGLES, attr, material);
        // Must run after both caps, because it reads the first and last rings they stored in
        // layers.
        buildSides(partBuilder);

        model = modelBuilder.end();
        return model;
    }

    private void buildFront(List<Triangle> triangles, MeshPartBuilder partBuilder) {
        // The cap normal points from path[1] back to path[0], outward from the front end. The
        // rotation turns +Z onto it about Z×normal by atan2(|cross|, dot), and mulLeft puts the
        // translation after the rotation, so points are turned first and then moved to path[0].
        Vector3 normal = sweepingPath.get(0).cpy().sub(sweepingPath.get(1)).nor();
        Vector3 cross = Vector3.Z.cpy().crs(normal);
        float angle = (float) Math.atan2(cross.len(), normal.dot(Vector3.Z));
        Matrix4 frontTransform = new Matrix4().setToRotation(cross.nor(), (float) Math.toDegrees(angle));
        frontTransform.mulLeft(new Matrix4().setToTranslation(sweepingPath.get(0)));

        ArrayList<Vector3> firstLayer = new ArrayList<>();
        for (Vector2 point : section) {
            Vector3 v = new Vector3(point, 0).mul(frontTransform);
            firstLayer.add(v);
        }
        // Clearing here drops rings from any earlier build, which is why the front cap must be the
        // first builder to run.
        layers.clear();
        layers.add(firstLayer);
        buildFaces(triangles, normal, frontTransform, partBuilder);
    }

    private void buildBack(List<Triangle> planeTriangles, MeshPartBuilder partBuilder) {
        int pathSize = sweepingPath.size();
        // Normal points from the second-to-last path point to the last, outward from the back end;
        // here -Z rather than +Z is turned onto it.
        Vector3 normal = sweepingPath.get(pathSize - 1).cpy().sub(sweepingPath.get(pathSize - 2)).nor();
        Vector3 cross = Vector3.Z.cpy().scl(-1).crs(normal);
        float angle = (float) Math.atan2(cross.len(), normal.dot(Vector3.Z.cpy().scl(-1)));
        Matrix4 transform = new Matrix4().setToRotation(cross.nor(), (float) Math.toDegrees(angle));
        transform.mulLeft(new Matrix4().setToTranslation(sweepingPath.get(pathSize - 1)));

        ArrayList<Vector3> lastLayer = new ArrayList<>();
        for (Vector2 point : section) {
            Vector3 v = new Vector3(point, 0).mul(transform);
            lastLayer.add(v);
        }
        // Appended after the first ring; buildSides later inserts inner rings in between, keeping
        // this one last.
        layers.add(lastLayer);
        buildFaces(planeTriangles, normal, transform, partBuilder);
    }

    /**
     * Places the 2D triangles in the cap plane with the same transform used for that cap's ring,
     * so cap vertices meet the side quads; all three vertices share the flat cap normal.
     */
    private void buildFaces(List<Triangle> planeTriangles, Vector3 normal, Matrix4 transform, MeshPartBuilder partBuilder) {
        ArrayList<Triangle3D> triangle3D = new ArrayList<>();
        planeTriangles.forEach(t -> {
            Triangle3D tr3D = new Triangle3D(new Vector3(t.getV0(), 0), new Vector3(t.getV1(), 0), new Vector3(t.getV2(), 0));
            tr3D.transform(transform);
            triangle3D.add(tr3D);
        });

        Matrix4 toSection = transform.cpy().inv();
        for (Triangle3D triangle : triangle3D) {
            Vector3[] positions = triangle.getVertices();
            // Cap UVs are the section's x/y, taken back from the world by the inverse transform,
            // shifted by bounds[0] of the section.
            Vector3[] local = {positions[0].cpy().mul(toSection), positions[1].cpy().mul(toSection), positions[2].cpy().mul(toSection)};
            Vector2[] uvs = {
                    new Vector2(local[0].x, local[0].y).sub(bounds[0]),
                    new Vector2(local[1].x, local[1].y).sub(bounds[0]),
                    new Vector2(local[2].x, local[2].y).sub(bounds[0])
            };
            MeshPartBuilder.VertexInfo[] infos = {
                    new MeshPartBuilder.VertexInfo().setPos(positions[0]).setNor(normal).setUV(uvs[0]),
                    new MeshPartBuilder.VertexInfo().setPos(positions[1]).setNor(normal).setUV(uvs[1]),
                    new MeshPartBuilder.VertexInfo().setPos(positions[2]).setNor(normal).setUV(uvs[2])
            };
            int[] indices = {0, 1, 2};
            // Winding check: if the vertex-order normal opposes the cap normal, vertices 1 and 2
            // are swapped so the face points outward. E.g. with an identity transform,
            // (0,0),(1,0),(0,1) gives (0,0,1); against a normal of (0,0,-1) the dot is -1 and the
            // order becomes 0,2,1.
            Vector3 computedNormal = positions[1].cpy().sub(positions[0]).crs(positions[2].cpy().sub(positions[0]));
            if (computedNormal.dot(normal) < 0) {
                indices = new int[]{0, 2, 1};
            }
            partBuilder.triangle(infos[indices[0]], infos[indices[1]], infos[indices[2]]);
        }
    }

    /**
     * Joins each pair of consecutive rings with one quad per section edge. offset accumulates path
     * length from the start; e.g. points (0,0,0),(0,0,3),(4,0,3) give 3 and then 7, and each value
     * is passed to every quad of its segment.
     */
    private void buildSides(MeshPartBuilder partBuilder) {
        float offset = 0;
        Vector3 previousFront = Vector3.Z.cpy().scl(-1);
        // Covers inner path points only; the last segment reuses the stored back ring instead of
        // computing a new one.
        for (int i = 1; i < sweepingPath.size() - 1; i++) {
            offset += sweepingPath.get(i).dst(sweepingPath.get(i - 1));
            ArrayList<Vector3> previousLayer = layers.get(i - 1);
            ArrayList<Vector3> currentLayer = new ArrayList<>();
            // Each inner ring is oriented by its incoming segment alone, facing back toward
            // path[i-1].
            Vector3 normal = sweepingPath.get(i - 1).cpy().sub(sweepingPath.get(i)).nor();
            Matrix4 transform = calculateTransform(Vector3.Z, normal, sweepingPath.get(i));

            for (int j = 0; j < section.size(); j++) {
                // The modulo closes the loop, so the last section point pairs with the first.
                int nextIndex = (j + 1) % section.size();
                Vector3 c = new Vector3(section.get(j), 0).mul(transform);
                Vector3 n = new Vector3(section.get(nextIndex), 0).mul(transform);
                Vector3 pc = previousLayer.get(j);
                Vector3 pn = previousLayer.get(nextIndex);
                // Section edge direction rotated -90° about Z, e.g. edge (1,0) gives (0,-1); this
                // points outward when the section runs counter-clockwise.
                Vector3 outDir = new Vector3(section.get(nextIndex).cpy().sub(section.get(j)), 0)
                        .rotate(Vector3.Z, -90).nor();
                // Subtracting the transformed origin removes the translation, leaving only the
                // rotation applied to the direction.
                outDir.mul(transform).sub(new Vector3().mul(transform));
                try {
                    buildSideQuad(c, n, pc, pn, outDir, offset, partBuilder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                currentLayer.add(c);
            }
            // Inserting before the last element keeps the back ring at the end: for 4 path points
            // layers goes [F,B] → [F,L1,B] → [F,L1,L2,B], so the final side reads indices 2 and 3.
            layers.add(layers.size() - 1, currentLayer);
        }

        //build final side
        int finalIndex = sweepingPath.size() - 1;
        offset += sweepingPath.get(finalIndex).dst(sweepingPath.get(finalIndex - 1));
        ArrayList<Vector3> previousLayer = layers.get(finalIndex - 1);
        ArrayList<Vector3> currentLayer = layers.get(finalIndex);

        Vector3 normal = sweepingPath.get(finalIndex).cpy().sub(sweepingPath.get(finalIndex - 1)).nor();
        // -Z onto the path's direction, as the back ring was turned.
        Matrix4 transform = calculateTransform(Vector3.Z.cpy().scl(-1), normal, sweepingPath.get(finalIndex));

        for (int j = 0; j < section.size(); j++) {
            int nextIndex = (j + 1) % section.size();
            Vector3 c = currentLayer.get(j);
            Vector3 n = currentLayer.get(nextIndex);
            Vector3 pc = previousLayer.get(j);
            Vector3 pn = previousLayer.get(nextIndex);
            Vector3 outDir = new Vector3(section.get(nextIndex).cpy().sub(section.get(j)), 0)
                    .rotate(Vector3.Z, -90).nor();
            outDir.mul(transform).sub(new Vector3().mul(transform));
            buildSideQuad(c, n, pc, pn, outDir, offset, partBuilder);
        }
    }

    /**
     * v0/v1 are the edge on the current ring and v2/v3 the same edge on the previous ring. N comes
     * from the quad's own vertices and is flipped to agree with the outward hint. T runs between
     * the rings, and B completes the frame; with the barycenter they form the TBN matrix used for
     * the UVs.
     */
    private void buildSideQuad(Vector3 v0, Vector3 v1, Vector3 v2, Vector3 v3, Vector3 normal, float offset, MeshPartBuilder partBuilder) {
        Vector3 barycenter = v0.cpy().add(v1).add(v2).add(v3).scl(.25f);
        Vector3 N = v1.cpy().sub(v0).crs(v2.cpy().sub(v0)).nor();
        if (N.dot(normal) < 0) N.scl(-1);
        Vector3 T = v2.cpy().sub(v0).nor();
        Vector3 B = N.cpy().crs(T).nor();
        Matrix4 TBN = MathUtilities.calculateTBN(T, B, N, barycenter);

        ArrayList<Vector3> localVertices = new ArrayList<>();
        localVertices.add(v0.cpy().mul(TBN));
        localVertices.add(v1.cpy().mul(TBN));
        localVertices.add(v2.cpy().mul(TBN));
        localVertices.add(v3.cpy().mul(TBN));
        Vector3[] localBounds = MathUtilities.getBoundaries(localVertices);
        MathUtilities.getBoundaries(v0, v1, v2, v3);
        Vector2 min = new Vector2(localBounds[0].x, localBounds[0].y);
        // UV: the quad's own frame, shifted by its minimum there
        Vector2[] uvs = {
                new Vector2(localVertices.get(0).x, localVertices.get(0).y).sub(min),
                new Vector2(localVertices.get(1).x, localVertices.get(1).y).sub(min),
                new Vector2(localVertices.get(2).x, localVertices.get(2).y).sub(min),
                new Vector2(localVertices.get(3).x, localVertices.get(3).y).sub(min)
        };
        MeshPartBuilder.VertexInfo[] infos = {
                new MeshPartBuilder.VertexInfo().setPos(v0).setNor(N).setUV(uvs[0]),
                new MeshPartBuilder.VertexInfo().setPos(v1).setNor(N).setUV(uvs[1]),
                new MeshPartBuilder.VertexInfo().setPos(v2).setNor(N).setUV(uvs[2]),
                new MeshPartBuilder.VertexInfo().setPos(v3).setNor(N).setUV(uvs[3])
        };

        // Two triangles, 0-1-3 and 3-2-0, cover the quad; each is reversed on its own if its
        // vertex-order normal faces away from the outward hint.
        int[] indicesF = {0, 1, 3, 3, 2, 0};
        Vector3 computedNOrmal = v1.cpy().sub(v0).crs(v2.cpy().sub(v0)).nor();
        if (computedNOrmal.dot(normal) < 0) {
            // Swaps entries 1 and 2 without a temporary: 1 and 3 become 4, then 4-3=1, then 4-1=3,
            // giving 0-3-1.
            indicesF[1] += indicesF[2];
            indicesF[2] = indicesF[1] - indicesF[2];
            indicesF[1] = indicesF[1] - indicesF[2];
        }
        computedNOrmal = v2.cpy().sub(v3).crs(v0.cpy().sub(v3)).nor();
        if (computedNOrmal.dot(normal) < 0) {
            indicesF[4] += indicesF[5];
            indicesF[5] = indicesF[4] - indicesF[5];
            indicesF[4] = indicesF[4] - indicesF[5];
        }
        partBuilder.triangle(infos[indicesF[0]], infos[indicesF[1]], infos[indicesF[2]]);
        partBuilder.triangle(infos[indicesF[3]], infos[indicesF[4]], infos[indicesF[5]]);
    }

    /**
     * Builds the rotation that turns fromDir onto toDirection about their cross product by
     * atan2(|cross|, dot) in degrees, followed by the translation. When the cross is exactly zero,
     * as for equal or opposite directions, nor() leaves it zero and only the translation is
     * returned.
     */
    public Matrix4 calculateTransform(Vector3 fromDir, Vector3 toDirection, Vector3 translation) {
        Vector3 cross = fromDir.cpy().crs(toDirection);
        if (cross.cpy().nor().len() < .001f) {
            return new Matrix4().idt().mulLeft(new Matrix4().setToTranslation(translation));
        }
        float angle = (float) Math.toDegrees(Math.atan2(cross.len(), fromDir.dot(toDirection)));
        tmpRotation.setToRotation(cross.nor(), angle);
        tmpForward.mul(tmpRotation).nor();
        // The matrix is copied, so the result does not share tmpRotation.
        Matrix4 transform = new Matrix4(tmpRotation);
        return transform.mulLeft(new Matrix4().setToTranslation(translation));
    }

    public PbrMaterial getMaterial() {
        return material;
    }

    public void setMaterial(PbrMaterial material) {
        this.material = material;
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    public void setSection(List<Vector2> section) {
        this.section = section;
    }

    public void setSweepingPAth(List<Vector3> sweepingPAth) {
        this.sweepingPath = sweepingPAth;
    }
}
