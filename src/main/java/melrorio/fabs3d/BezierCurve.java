/*
 * Samples a Bézier curve from its control points and sweeps a circular tube along it into a libGDX
 * Model. The calls must come in order. build or calculateAxisPoints fills the axis points, then
 * buildRings places one circle of points at each axis point facing along the curve. createModel
 * then stitches each pair of neighbouring rings into triangles. The axis points and rings are
 * appended to, not cleared, so repeating a step adds to what earlier calls left. radius has no
 * setter here and has to hold the tube radius before buildRings runs.
 */
package melrorio.fabs3d;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.utils.MeshBuilder;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.math.Vector3;

import melrorio.assets.AssetsTextures;
import melrorio.object3d.PolygonBuilder;
import melrorio.shaders.PbrMaterial;

import geometry.ShapeBuilder;

import java.util.ArrayList;
import java.util.Arrays;

public class BezierCurve
{
    private final ArrayList<Vector3> controlPoints = new ArrayList<>();
    /**
     * Number of curve intervals; the curve is sampled at t steps of 1/segmentDensity.
     */
    float segmentDensity;
    float radius;
    /**
     * Parameter spacing between axis samples, also used as the u texture coordinate spacing in
     * createModel.
     */
    float step;
    private final ArrayList<Vector3> vertices = new ArrayList<>();
    private ArrayList<ArrayList<Vector3>> ringsList = new ArrayList<>();
    private Model model;

    public BezierCurve(float segmentDensity, Vector3... controlPoints) {
        this.segmentDensity = segmentDensity;
        this.controlPoints.addAll(Arrays.asList(controlPoints));
    }

    /**
     * de Casteljau evaluation: each pass replaces n points by the n-1 points lying fraction t
     * along each neighbouring pair, until two remain and a last blend gives the point. With
     * control points A, B, C and t = 0.5, the pass yields the midpoints of AB and BC, and the
     * result is the midpoint of those. Needs at least two control points, since get(1) is read.
     */
    private Vector3 at(float t)
    {
        ArrayList<Vector3> midPoints = new ArrayList<>(controlPoints);
        while (midPoints.size()>2)
        {
           ArrayList<Vector3> tmpList = new ArrayList<>();
           for (int i = 0; i < midPoints.size()-1; i++)
           {
               Vector3 v = midPoints.get(i+1).cpy().sub(midPoints.get(i));
               tmpList.add(v.scl(t).add(midPoints.get(i)));
           }
            midPoints.clear();
            midPoints.addAll(tmpList);
        }

        return midPoints.get(1).cpy().scl(t).add(midPoints.get(0).cpy().scl(1 - t));
    }

    /**
     * Only samples the axis; buildRings and createModel still have to be called afterwards.
     */
    public void build(){
        calculateAxisPoints();
    }

    /**
     * Builds a single mesh from flattened ring positions, three floats per vertex, with twelve
     * indices per quad between neighbouring rings.
     */
    private void createMesh(){

        int vertexNumber = ringsList.size()*ringsList.get(0).size()*3;
        float[] vertices = new float[vertexNumber];

        int c = -1;

        for (ArrayList<Vector3> ring: ringsList){
            for (Vector3 vertex: ring){
                c++;
                vertices[c] = vertex.x;
                c++;
                vertices[c] = vertex.y;
                c++;
                vertices[c] = vertex.z;
            }
        }

        int ringSize = ringsList.get(0).size();
        // Two triangles per quad, each listed in both windings, give 12 indices; indices are cast
        // to short, so vertex counts above 32767 wrap.
        int indicesNumber = 12*(ringsList.size()-1)*ringSize;
        short[] indices = new short[indicesNumber];

        int k = -1;
        for (int i = 0; i < ringsList.size() - 1; i++) {
            int offsetFirstRing = i * ringSize;
            int offsetSecondRing = (i + 1) * ringSize;
            for (int j = 0; j < ringSize; j++) {
                int index00 = offsetFirstRing + j;
                // The modulo closes each ring: with ringSize 4, i = 0 and j = 3, index01 is 0 and
                // index11 is 4, the first point of the second ring.
                int index01 = offsetFirstRing + ((j + 1) % ringSize);
                int index10 = offsetSecondRing + j;
                int index11 = offsetSecondRing + ((j + 1) % ringSize);
                k++;
                indices[k] = (short) index00;
                k++;
                indices[k] = (short) index01;
                k++;
                indices[k] = (short) index10;
                k++;
                indices[k] = (short) index00;
                k++;
                indices[k] = (short) index10;
                k++;
                indices[k] = (short) index01;
                k++;
                indices[k] = (short) index01;
                k++;
                indices[k] = (short) index11;
                k++;
                indices[k] = (short) index10;
                k++;
                indices[k] = (short) index01;
                k++;
                indices[k] = (short) index10;
                k++;
                indices[k] = (short) index11;

            }
        }
        // Material
        PbrMaterial material = AssetsTextures.getInstance().getMaterial("Aluminuim");

        MeshBuilder meshBuilder = new MeshBuilder();
        int attr = Usage.Position | Usage.Normal | Usage.TextureCoordinates;
        meshBuilder.begin(attr);
        meshBuilder.addMesh(vertices,indices);
        Mesh mesh = meshBuilder.end();

        PolygonBuilder.getModelBuilder().begin();
        PolygonBuilder.getModelBuilder().part("torus",mesh, GL20.GL_TRIANGLES, material);
        model = PolygonBuilder.getModelBuilder().end();

    }
    /**
     * Builds one mesh part per pair of neighbouring rings, so n rings give n-1 parts; every ring
     * must hold as many points as the first.
     */
    public void createModel(){
        int attr = Usage.Position | Usage.Normal | Usage.TextureCoordinates;
        PbrMaterial material = AssetsTextures.getInstance().getMaterial("Aluminuim");
        int vertexPerRing = ringsList.get(0).size();

        PolygonBuilder.getModelBuilder().begin();
        for (int i = 0; i < ringsList.size() - 1; i++) {
            MeshPartBuilder meshPartBuilder = PolygonBuilder.getModelBuilder().part("part_" + i, GL20.GL_TRIANGLES, attr, material);
            ArrayList<Vector3> firstRing = ringsList.get(i);
            ArrayList<Vector3> secondRing = ringsList.get(i + 1);
            for (int k = 0; k < vertexPerRing; k++) {
                int i0 = k % vertexPerRing;
                int i1 = (k + 1) % vertexPerRing;
                Vector3 v00 = firstRing.get(i0);
                Vector3 v01 = firstRing.get(i1);
                Vector3 v10 = secondRing.get(i0);
                Vector3 v11 = secondRing.get(i1);
                // Flat normal per quad from the cross product of its two edges leaving v00, shared
                // by all four corners.
                Vector3 normal = v01.cpy().sub(v00).crs(v10.cpy().sub(v00)).nor();

                // u runs along the curve in steps of step; v is the angle around the ring in
                // radians, so with 120 points k = 30 gives v0 = π/2 and v spans 0 to 2π rather
                // than 0 to 1.
                float u0 = i*step;
                float u1 = (i+1)*step;
                float v0 = (float) (Math.PI*2/vertexPerRing*k);
                float v1 = (float) (Math.PI*2/vertexPerRing*(k+1));

                // Create vertexInfo for each corner of the quad between the two rings
                MeshPartBuilder.VertexInfo info00 = new MeshPartBuilder.VertexInfo();
                info00.setPos(v00);
                info00.setNor(normal);
                info00.setUV(u0, v0);

                MeshPartBuilder.VertexInfo info01 = new MeshPartBuilder.VertexInfo();
                info01.setPos(v01);
                info01.setNor(normal);
                info01.setUV(u0, v1);

                MeshPartBuilder.VertexInfo info10 = new MeshPartBuilder.VertexInfo();
                info10.setPos(v10);
                info10.setNor(normal);
                info10.setUV(u1, v0);


                MeshPartBuilder.VertexInfo info11 = new MeshPartBuilder.VertexInfo();
                info11.setPos(v11);
                info11.setNor(normal);
                info11.setUV(u1, v1);

                // each triangle is added in both windings so it is visible from both sides
                meshPartBuilder.triangle(info00, info01, info10);
                meshPartBuilder.triangle(info00, info10, info01);

                meshPartBuilder.triangle(info01, info10, info11);
                meshPartBuilder.triangle(info01, info11, info10);
            }
        }

        model = PolygonBuilder.getModelBuilder().end();
    }

    public void calculateAxisPoints()
    {
        // Clamped so step is never below 0.001. With segmentDensity 4, step is 0.25 and i runs 0
        // to 4, sampling t = 0, 0.25, 0.5, 0.75, 1 for five axis points; with 4.5, step is about
        // 0.222 and i still stops at 4, so the last t is about 0.89.
        step = Math.max(1/ segmentDensity,0.001f);
        for (int i = 0; i <=segmentDensity; i++) vertices.add(at(step*i));
    }

    public void buildRings()
    {
        // Needs at least two axis points; the first segment's direction sets the plane of the
        // template circle.
        Vector3 normal = vertices.get(1).cpy().sub(vertices.get(0)).nor();

        //Get raw Circle vertices

        ArrayList<Vector3> ring = ShapeBuilder.getCircleVertices(normal, radius, Math.min(Math.round(radius * 1800),120));

        //create first Ring
        ArrayList<Vector3>firstRing = new ArrayList<>();
        // The template circle has min(round(radius*1800), 120) points, for example 90 for radius
        // 0.05 and 120 from about 0.0664 up; copies of it are shifted to the first axis point.
        for(Vector3 vertex : ring) firstRing.add(vertex.cpy().add(vertices.get(0)));
        ringsList.add(firstRing);
        //create a ring at each inner axis point, oriented along the following segment
        for (int i = 1; i < vertices.size()-1; i++)
        {
            // Each inner ring faces the segment to the next axis point, so the rings turn with the
            // curve.
            Vector3 n = vertices.get(i+1).cpy().sub(vertices.get(i)).nor();
            ArrayList<Vector3> circle = ShapeBuilder.rotateCircleVertices(ring,n);
            for(Vector3 vertex : circle) vertex.add(vertices.get(i));
            ringsList.add(circle);
        }
        //create Last Ring
        Vector3 n = vertices.get(vertices.size()-1).cpy().sub(vertices.get(vertices.size()-2)).nor();
        // The last ring has no following point, so it reuses the direction of the final segment.
        ArrayList<Vector3> circle = ShapeBuilder.rotateCircleVertices(ring,n);
        for(Vector3 vertex : circle) vertex.add(vertices.get(vertices.size()-1));
        ringsList.add(circle);

    }

    public ModelInstance[] getCurvePoints()
    {
        // One small sphere marker per sampled axis point, placed by translation; it shows the
        // sampling, not the tube.
        Model sphere  = PolygonBuilder.getModelBuilder().createSphere(0.01f,0.01f,0.01f,8,8,new Material(),1);
        ModelInstance[] points = new ModelInstance[vertices.size()];
        int c = 0;
        for (Vector3 vertex:vertices)
        {
            ModelInstance sphereInstance = new ModelInstance(sphere);
            sphereInstance.transform.setToTranslation(vertex);
            points[c++] = sphereInstance;
        }

        return points;
    }

    /**
     * Returns the live list of axis points, not a copy.
     */
    public ArrayList<Vector3> getVertices() {
        return vertices;
    }

    public ArrayList<ArrayList<Vector3>> getRingsList() {
        return ringsList;
    }

    /**
     * Replaces the rings that createModel reads; all of them must share one point count.
     */
    public void setRingsList(ArrayList<ArrayList<Vector3>> ringsList) {
        this.ringsList = ringsList;
    }

    public Model getModel() {
        return model;
    }
}
