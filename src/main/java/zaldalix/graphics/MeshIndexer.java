/*
 * Turns a TNode tree of triangles into Wavefront OBJ text, merging positions, normals and texture
 * coordinates that match within a small tolerance. index resets the face text, walks every node
 * the tree yields, and for each simplex finds or adds its vertex attributes in the shared lists,
 * writing 1-based v/vt/vn indices into a face line. objFileText then joins the mtllib header, the
 * v, vn and vt blocks built from those lists, and the face text. The attribute lists are never
 * cleared, so a second index call keeps earlier vertices and their numbering.
 */
package zaldalix.graphics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import melrorio.shaders.PbrMaterial;

import java.util.ArrayList;
import java.util.List;

public class MeshIndexer {
	private ArrayList<Vector3> positions = new ArrayList<>();
	private ArrayList<Vector3> normals = new ArrayList<>();
	private ArrayList<Vector2> texCoords = new ArrayList<>();
	private ArrayList<PbrMaterial> materials;

	/**
	 * Holds the o, g, usemtl and f lines; cleared at the start of each index call.
	 */
	StringBuilder facesWriter = new StringBuilder();

	
	public StringBuilder blockpostext() {
		StringBuilder postextblock = new StringBuilder();
		for (Vector3 pos : positions) {
			postextblock.append("v  " + pos.x + "  " + pos.y + "  " + pos.z + "\n");
		}

		return postextblock;
	}

	
	public StringBuilder blockNormal() {
		StringBuilder blocknormale = new StringBuilder();

		for (Vector3 normal : normals) {
			blocknormale.append("vn  " + normal.x + "  " + normal.y + "  " + normal.z + "\n");
		}

		return blocknormale;
	}

	
	/**
	 * Adds each input coordinate unless a stored one is within 0.00001 per component, a tighter
	 * tolerance than the 0.0001 index uses.
	 */
	public void texcoorListOpt(ArrayList<Vector2> texCoordsInput) {
		for (Vector2 texCoord : texCoordsInput) {
			boolean exist = false;
			for (Vector2 coor : texCoords) {
				if (coor.epsilonEquals(texCoord, 0.00001f)) {
					exist = true;
					break;
				}
			}
			if (!exist) {
				texCoords.add(texCoord);
			}
		}

	}

	
	public StringBuilder blocktexture() {
		StringBuilder blocktexturetextblock = new StringBuilder();
		for (Vector2 texCoord : texCoords) {
			blocktexturetextblock.append("vt  " + texCoord.x + "  " + texCoord.y + "\n");
		}

		return blocktexturetextblock;
	}

	
	public String objFileText() {
		StringBuilder objText = new StringBuilder();
		String mtlFileRef = "model.mtl";
		
		// The material library name is fixed as model.mtl whatever the model is called.
		objText.append(String.format("mtllib %s \n", mtlFileRef));
		objText.append(blockpostext());
		objText.append(blockNormal());
		objText.append(blocktexture());
		
		objText.append(facesWriter);

		return objText.toString();
	}

	
	public String index(TNode rootnode, ArrayList<PbrMaterial> materials) {
		facesWriter.setLength(0);

		this.materials = materials;

		for (TNode child : rootnode) {

			// Nodes without simplices only open an OBJ object named after the node; nodes with
			// simplices start a group and write faces.
			if (child.getSimplices() == null) {
				
				facesWriter.append(String.format("o  %s \n", child.getNameNode().trim()));
			}

			if (child.getSimplices() != null) {

				
				facesWriter.append(String.format("g piece%s\n", child.getNameNode()));
	
				if (child.getMaterial() != null) {
					// Looks up the equal entry in the materials list passed to index, and that
					// entry's name is written.
					PbrMaterial material = findMaterial(child.getMaterial());
					
					facesWriter.append(String.format("usemtl %s \n", material.getName().trim()));

				}
				

				for (Simplex3D simplex : child.getSimplices()) {
					// Sized for three vertices of three indices each; a simplex with more than
					// three vertices would run past the array.
					int[] indices = new int[9];
					int slot = 0;

					for (Vertex vertex : simplex.getVertices()) {

						Vector3 pos = vertex.getPosition();

						Vector3 norm = vertex.getNormal();

						Vector2 textC = vertex.getTextureCoords();
						


						int posIndex = findOrAddVector3Index(pos, positions);

						int normalIndex = findOrAddVector3Index(norm, normals);

						int texcCoordsIndex = findOrAddVector2Index(textC, texCoords);

						// Increment indices because OBJ indices start at 1

						indices[slot++] = posIndex + 1;
						// Each vertex contributes position, texture coordinate, then normal,
						// matching OBJ's v/vt/vn order; the first vertex added to empty lists
						// writes 1/1/1.
						indices[slot++] = texcCoordsIndex + 1;
						indices[slot++] = normalIndex + 1;

					}

					facesWriter.append(String.format("f  %d/%d/%d  %d/%d/%d  %d/%d/%d \n", 
							indices[0], indices[1],indices[2],
							indices[3], indices[4],indices[5],
							indices[6], indices[7],indices[8]
							));
					
				}
			}
		}

		return objFileText();
	}

	
	private PbrMaterial findMaterial(PbrMaterial material) {
		for (PbrMaterial mtl : materials) {

			if (mtl.equals(material))
				return mtl;
		}
		return null;
	}

	/**
	 * Linear search for the first stored vector within 0.0001 on each component, otherwise appends
	 * the target itself and returns its new slot; with list [(0,0,0)], target (0.00005,0,0)
	 * returns 0 and target (1,0,0) returns 1.
	 */
	public static int findOrAddVector3Index(Vector3 target, List<Vector3> list) {
		int index = -1;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).epsilonEquals(target, 0.0001f)) {
				index = i;
				break;
			}
		}
		if (index < 0) {
			list.add(target);
			index = list.size() - 1;
		}
		return index;
	}

	/**
	 * Same search for 2D vectors, used for texture coordinates.
	 */
	public static int findOrAddVector2Index(Vector2 target, List<Vector2> list) {
		int index = -1;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).epsilonEquals(target, 0.0001f)) {
				index = i;
				break;
			}
		}
		if (index < 0) {
			list.add(target);
			index = list.size() - 1;
		}
		return index;
	}

}
