package melrorio.object3d;

import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.gardaria.zaldalix.parametric_model.api.core.DeepPolyMesh;
import com.gardaria.zaldalix.parametric_model.api.core.IndexedMesh;
import com.gardaria.zaldalix.parametric_model.api.core.Mesh;
import com.gardaria.zaldalix.parametric_model.api.core.ModelPart;
import com.gardaria.zaldalix.parametric_model.api.core.ParametricModel;
import com.gardaria.zaldalix.parametric_model.api.core.ParametricModelCompiler;

import melrorio.shaders.PbrMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
The ParamertricModelFactory class is responsible for building 3D models from parametric models and their metadata and
adding them to a ModelBuilder.
The class uses a ParametricModelCompiler to compile the parametric model before its parts and meshes are built.
The class has two building methods: buildDeepPoly and buildIndexedMesh. The buildDeepPoly method builds the polygonal
(POLY and ANNULAR_POLY) meshes of a parametric model. The buildIndexedMesh method builds the indexed (QUADS) meshes of a
parametric model.
In either case, the resulting 3D model is transformed according to the translation, rotation, and scale specified in
the parametric model, and combined with a parent transform passed in as an argument. The 3D model is built using
materials looked up in the argument map, and is added to the provided ModelBuilder.
 */
public class ParamertricModelFactory {
    // Declare instance variables.
    private ParametricModelCompiler compiler; // ParametricModelCompiler instance.
    /**
     * Both builders are created once and reused for every part and mesh this factory builds.
     */
    private DeepPolyBuilder deepPolyBuilder = new DeepPolyBuilder(); // DeepPolyBuilder instance.
    private IndexedMeshBuilder indexedMeshBuilder = new IndexedMeshBuilder(); // IndexedMeshBuilder instance.


    // Constructor to initialize the compiler instance.
    public ParamertricModelFactory(ParametricModelCompiler compiler) {
        this.compiler = compiler;

    }

    /**
     This method is responsible for creating the polygonal meshes of a given parametric model.

     The method takes the following parameters:

     model: The ParametricModel object to build.
     args: A Map containing the properties of the design object ("l", "h", "d") and the materials of the parts.
     modelBuilder: A ModelBuilder object that is used to create the 3D model.
     parentTransform: A Matrix4 object that represents the transformation of the parent object.
     The method then performs the following steps:

     Compiles the parametric model model using the args map.
     Retrieves the translation, scale, and rotation values from the model and stores them in Vector3
     and float[] variables.
     Creates Matrix4 objects for the translation, rotation, and scaling using the values retrieved in step 2 and combines
     them into a single transformation matrix.
     Mixes the parent transformation matrix with the transformation matrix calculated in step 3 and assigns the result to the transform
     variable.
     Retrieves the length, height, and depth values of the design object from the args map and stores them in a Vector3 variable.
     Loops through all the parts of the model and retrieves the material associated with each part from the args map.
     Loops through all the meshes associated with each part and builds the POLY and ANNULAR_POLY meshes using the
     deepPolyBuilder instance.
     */
    // Method to build a Deep Poly model.
    public void buildDeepPoly(ParametricModel model, Map<String, Object> args, ModelBuilder modelBuilder, Matrix4 parentTransform) {
        // Compile the model with the provided arguments.
        compiler.compileModel(model, args);


        // Get the translation, scale and rotation vectors of the model.
        Vector3 translation = new Vector3(model.getTranslation());
        Vector3 scale = new Vector3(model.getScale());
        // The rotation array must hold at least four floats: elements 0 to 2 give the axis, and
        // element 3 is the angle in degrees passed to setToRotation.
        float[] rotation = model.getRotation();
        Vector3 rotationAxis = new Vector3(rotation);

        // Create the transformation matrix for the model.
        Matrix4 transform = new Matrix4().
                setToTranslation(translation).
                mul(new Matrix4().setToRotation(rotationAxis, rotation[3])).
                mul(new Matrix4().setToScaling(scale));
        // mulLeft makes transform = parentTransform × (T × R × S). A vertex is scaled, rotated,
        // then translated in model space before the parent transform applies. A null
        // parentTransform throws here.
        transform.mulLeft(parentTransform);
        // Get the length, height, and depth values from the model arguments.
        Float l = Float.parseFloat((String) args.get("l"));
        // "l", "h" and "d" must map to Strings holding floats. A missing key reaches parseFloat as
        // null and throws, a non-String value fails the cast, and text that is not a number throws
        // NumberFormatException.
        Float h = Float.parseFloat((String) args.get("h"));
        Float depth = Float.parseFloat((String) args.get("d"));
        Vector3 size = new Vector3(l, h, depth);


        // Loop through each part in the model.
        for (ModelPart part : model.getParts()) {
            // Get the material for the part.
            PbrMaterial material = (PbrMaterial) args.get(part.getMaterialRef());

            // Loop through each mesh in the part.
            for (Mesh mesh : part.getMeshes()) {
                // If the mesh is of type POLY, build a polygon using the DeepPolyBuilder.
                if (mesh.getType() == Mesh.MESH_TYPE.POLY) {

                    // Set the size of the polygon.
                    Vector3 meshSize = new Vector3(size);
                    // Only x and y come from "l" and "h". Each POLY mesh's own depth replaces "d",
                    // so a POLY mesh must be a DeepPolyMesh or this cast throws.
                    meshSize.z = ((DeepPolyMesh) mesh).getDepth();

                    // Get the vertex data for the mesh.
                    ArrayList<Vector2> vertices = assembleVertices(mesh.getVertexData());

                    // Build the polygon.
                    deepPolyBuilder.buildPoly(part.getName(), vertices, meshSize, transform, material, modelBuilder);
                } else if (mesh.getType() == Mesh.MESH_TYPE.ANNULAR_POLY) {
                    // Set the size of the polygon.
                    Vector3 meshSize = new Vector3(size);
                    // ANNULAR_POLY follows the same rule as POLY: it must be a DeepPolyMesh and
                    // supplies its own depth. Meshes of any other type, QUADS included, are
                    // skipped by this method.
                    meshSize.z = ((DeepPolyMesh) mesh).getDepth();

                    // Get the vertex data for the mesh.
                    ArrayList<Vector2> vertices = assembleVertices(mesh.getVertexData());
                    // The hole outline is read with the same (x, y) pair layout as the outer
                    // outline.
                    ArrayList<Vector2> holeVertice = assembleVertices(mesh.getHoleVertexData());

                    // Build the polygon.
                    deepPolyBuilder.buildAnnularPoly(part.getName(), vertices, holeVertice, meshSize, transform, material, modelBuilder);

                }
            }
        }
    }

    /**
     builds the IndexedMesh parts of a model using the ParametricModelCompiler, the IndexedMeshBuilder and the given ModelBuilder. The method takes in four parameters:

     model: A ParametricModel object representing the model to be built.
     args: A HashMap containing the arguments necessary to compile the model.
     modelBuilder: A ModelBuilder object to construct the model.
     parentTransform: A Matrix4 object representing the parent transform of the model.
     The method first compiles the model using the compiler object and the provided arguments. It then calculates the transformation matrix
     for the model using the provided translation, scale, and rotation values and mixes it with the parent transform.
     Next, it retrieves the length, height, and depth arguments and creates a Vector3 object to store them.
     For each part in the model, it retrieves the corresponding material and for each mesh in the part, checks if it is of type QUADS.
     If it is, it assembles the vertices and builds the quads using the indexedMeshBuilder object.
     */
    // Define a function to build an IndexedMesh model.
    public void buildIndexedMesh(ParametricModel model, HashMap<String, Object> args, ModelBuilder modelBuilder, Matrix4 parentTransform) {
        // Compile the model using the provided arguments.
        compiler.compileModel(model, args);


        // Get the translation, scale, and rotation values from the model.
        Vector3 translation = new Vector3(model.getTranslation());
        Vector3 scale = new Vector3(model.getScale());
        // The rotation layout is the same as in buildDeepPoly: axis in elements 0 to 2, angle in
        // degrees at 3.
        float[] rotation = model.getRotation();
        Vector3 rotationAxis = new Vector3(rotation);

        // Create the transform matrix for the model.
        Matrix4 transform = new Matrix4().
                mul(new Matrix4().setToRotation(rotationAxis, rotation[3])).
                mul(new Matrix4().setToScaling(scale)).
                trn(translation);

        // trn adds the translation to R × S, whose translation column is zero, so the result
        // equals the T × R × S of buildDeepPoly. As there, the parent is applied last.
        transform.mulLeft(parentTransform);

        // Get the length, height, and depth arguments from the provided HashMap.
        Float l = Float.parseFloat((String) args.get("l"));
        // The parsing rules are the same as in buildDeepPoly. Here "d" is kept, because size is
        // passed unchanged to every QUADS mesh.
        Float h = Float.parseFloat((String) args.get("h"));
        Float depth = Float.parseFloat((String) args.get("d"));
        Vector3 size = new Vector3(l, h, depth);

        // Iterate through the model's parts and meshes to build the IndexedMesh model.
        for (ModelPart part : model.getParts()) {
            // Get the material for the current part.
            PbrMaterial material = (PbrMaterial) args.get(part.getMaterialRef());

            // Iterate through the part's meshes and build the IndexedMesh.
            for (Mesh genericMesh : part.getMeshes()) {
                // Check if the mesh is a quad mesh.
                if (genericMesh.getType() == Mesh.MESH_TYPE.QUADS) {
                    // Cast the mesh to an IndexedMesh.
                    IndexedMesh mesh = (IndexedMesh) genericMesh;

                    // Assemble the vertices of the mesh.
                    ArrayList<Vector3> vertices = assembleVertices3D(mesh.getVertexData());
                    // buildQuads takes an array, so the list is copied into a typed Vector3[] of
                    // the same length.
                    Vector3[] vertexData = vertices.toArray(new Vector3[0]);

                    // Build the IndexedMesh.
                    indexedMeshBuilder.buildQuads(part.getName(), vertexData, mesh.getIndices(), size, transform, material, modelBuilder);
                }
            }
        }

    }

    /**
     Assembles vertex data for a two-dimensional mesh from a float array.

     @param vertexData the float array containing the vertex data
     @return an ArrayList of Vector2 objects representing the assembled vertex data
     */
    public ArrayList<Vector2> assembleVertices(float[] vertexData) {
        ArrayList<Vector2> vertices = new ArrayList<>(); // Initialize an empty ArrayList of vertices

        Vector2 tmp = new Vector2(); // Initialize a temporary Vector2 object

        for (int i = 0; i < vertexData.length; i++) { // Loop through the vertex data
            // Values are read as (x, y) pairs. A trailing odd value only sets tmp.x and is
            // dropped. Example: {1, 2, 3, 4, 5} gives (1, 2) and (3, 4). An empty array gives an
            // empty list, and a null array throws at length.
            int index = i % 2; // Determine the index of the data point (0 or 1) based on its position in the array

            if (index == 0) {
                tmp.x = vertexData[i]; // If the data point is the first element of a pair, set the x coordinate of the temporary vector
            } else {
                tmp.y = vertexData[i]; // If the data point is the second element of a pair, set the y coordinate of the temporary vector
                // tmp is reused for every pair, so a copy is stored. Adding tmp itself would leave
                // every entry equal to the last pair.
                vertices.add(tmp.cpy()); // Add a copy of the temporary vector to the vertices ArrayList
            }
        }

        return vertices; // Return the assembled vertex data
    }

    /**
     * Reads vertexData as (x, y, z) triples into fresh copies, and one or two trailing values are
     * dropped. Example: {1, 2, 3, 4, 5} gives only (1, 2, 3).
     */
    public ArrayList<Vector3> assembleVertices3D(float[] vertexData) {
        ArrayList<Vector3> vertices = new ArrayList<>();

        // Inicializar el vector temporal en 3D
        Vector3 tmp = new Vector3();

        // Loop a través de los datos de vértice.
        for (int i = 0; i < vertexData.length; i++) {
            // Determina el índice del punto de datos en la coordenada (0, 1 o 2).
            int index = i % 3;

            // Establece la coordenada X, Y o Z del vector temporal según su posición en la matriz.
            if (index == 0) {
                tmp.x = vertexData[i];
            } else if (index == 1) {
                tmp.y = vertexData[i];
            } else {
                tmp.z = vertexData[i];
                // Agrega una copia del vector temporal a la lista de vértices.
                vertices.add(tmp.cpy());
            }
        }

        return vertices;
    }


}
